/*
 * Runs one fastsimcoal2 simulation for the current model and reads its derived SFS back. The
 * model's input file is written to folderToStoreResults, the program runs in folderFastSimcoal2,
 * and its results are read from the subfolder named after the model there. A run still alive after
 * max_simulation_time milliseconds is destroyed and yields null, which callers must handle.
 */
package soldetia.run;

import soldetia.FastSimcoalModel;
import soldetia.run.summary_statistic.StringRepresentationOfSimulation;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import read.ReadFile;

import write.WriteFile;

public class RunSimulationSFSModern extends RunSimulationSFS {

    public RunSimulationSFSModern(FastSimcoalModel model, String folderToStoreResults, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        super(model, folderToStoreResults, folderFastSimcoal2, fastSimcoal2Name, str);
    }

    public RunSimulationSFSModern(String folderToStoreResults, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        super(folderToStoreResults, folderFastSimcoal2, fastSimcoal2Name, str);
    }

    public RunSimulationSFSModern(StringRepresentationOfSimulation str) {
        super(str);
    }
    
    
    @Override
    public int[] retrieveSFS() throws Exception {

        String paramFile = this.folderToStoreResults + File.separator + this.model.modelName() + ".par";
        WriteFile w = new WriteFile(paramFile);
        String mod = model.generateInputFile();
        w.println(mod);
        w.close();
        ArrayList<String> coms = new ArrayList<>();
        ArrayList<String> program_commands = getCommandsToProgram();
        // Copies the shared base command so the options added below never pile up in the
        // instance's list across calls.
        coms.addAll(program_commands);
        coms.add("-i");
        coms.add(paramFile);
        coms.add("-x");
        coms.add("-s0");
        coms.add("-d");
        coms.add("-n");
        coms.add("1");
        coms.add("--multiSFS");
        coms.add("-q");
        coms.add("-I");
        this.builder = new ProcessBuilder(coms);
        // Working directory of the program, so its output folder lands inside folderFastSimcoal2.
        this.builder.directory(new File(this.folderFastSimcoal2));
        long start = System.currentTimeMillis();
        process = this.builder.start();
        // Polls the process with no pause until it exits or the limit in milliseconds passes.
        while (System.currentTimeMillis() - start < max_simulation_time && process.isAlive()) {
            // wait until the process ends or the time limit is reached
        }
        if (this.process.isAlive()) {
            System.err.println("Time to die");
            Path path = FileSystems.getDefault().getPath(folderFastSimcoal2 + File.separator + this.model.modelName(), this.model.modelName() + "_1_1.arp");
            Files.deleteIfExists(path);
            process.destroy();
            return null;
        }
        is = process.getInputStream();
        isr = new InputStreamReader(is);
        br = new BufferedReader(isr);
        // Reads standard output to its end; the streams kept in the fields are the ones closeAll
        // later closes.
        while (true) {
            String read = getNextLine();
            if (read == null) {
                break;
            }
        }
        
        ReadFile rF = new ReadFile(this.folderFastSimcoal2 + File.separator + this.model.modelName() + File.separator + this.model.modelName() + "_DSFS.obs");
        rF.readRow();
        rF.readRow();
        // The third row holds the counts; its first and last tab fields are dropped, so a row of
        // 29 fields gives 27 categories.
        String[] split = rF.readRow().split("\t");
        int sfs[] = new int[split.length - 2];
        for (int e = 1; e < split.length - 1; e++) {
            sfs[e - 1] = Integer.parseInt(split[e]);
        }
        rF.close();
        // Deletes the .arp and _DSFS.obs outputs only when delete_on_exit is set; the .par file
        // stays in place.
        if (this.delete_on_exit) {
            Path path = FileSystems.getDefault().getPath(folderFastSimcoal2 + File.separator + this.model.modelName(), this.model.modelName() + "_1_1.arp");
            Files.deleteIfExists(path);
            path = FileSystems.getDefault().getPath(folderFastSimcoal2 + File.separator + this.model.modelName() + File.separator + this.model.modelName() + "_DSFS.obs");
            Files.deleteIfExists(path);
        }

        return sfs;

    }
}
