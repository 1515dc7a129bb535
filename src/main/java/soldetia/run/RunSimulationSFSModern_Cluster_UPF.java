/*
 * Runs the modern simulation, then deletes any core.* files left in the fastsimcoal2 folder before
 * returning the SFS, which is still null after a timed-out run.
 */
package soldetia.run;

import soldetia.FastSimcoalModel;
import soldetia.run.summary_statistic.StringRepresentationOfSimulation;

import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

public class RunSimulationSFSModern_Cluster_UPF extends RunSimulationSFSModern{

    public RunSimulationSFSModern_Cluster_UPF(FastSimcoalModel model, String folderToStoreResults, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        super(model, folderToStoreResults, folderFastSimcoal2, fastSimcoal2Name, str);
    }

    public RunSimulationSFSModern_Cluster_UPF(String folderToStoreResults, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        super(folderToStoreResults, folderFastSimcoal2, fastSimcoal2Name, str);
    }

    public RunSimulationSFSModern_Cluster_UPF(StringRepresentationOfSimulation str) {
        super(str);
    }
    
    @Override
    public int[] retrieveSFS() throws Exception{
        // The cleanup runs whether the parent returns an SFS or null, so a timed-out run is tidied
        // too.
        int[] sfs = super.retrieveSFS();
        Path folder = FileSystems.getDefault().getPath(folderFastSimcoal2);
        // remove core dump files left in the program folder
        try (DirectoryStream<Path> cores = Files.newDirectoryStream(folder, "core.*")) {
            for (Path path : cores) {
                Files.deleteIfExists(path);
            }
        }
        return sfs;
    }
}
