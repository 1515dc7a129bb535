/*
 * Tests the one-line text each simulation run produces and, where supported, reads back. Every
 * line starts with the loaded parameter values, followed by SFS counts, per-fragment SFS, LD
 * classes, windowed SFS or SFS reduced to subsets of populations. Each runner gets a freshly built
 * two-chromosome model and writes into a temporary directory through
 * getRepresentationOfSimulation. Some tests also pass small databases from SmallModel.database
 * straight to the statistics and check the exact cells.
 */
package soldetia.run.summary_statistic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import soldetia.SmallModel;
import soldetia.data.IndividualMutationListDatabase;
import soldetia.run.ParametersAndSummaryStatistics;
import soldetia.run.RunSimulationSFSModern;
import soldetia.run.RunSimulationSequence;
import soldetia.run.genomicRegion.GenomicRegionsStoringSFSCHAR;
import soldetia.util.ComputeSFSByWindow;

class StringRepresentationTest {

    /**
     * The seven values printed at the start of each line for the loaded model.
     */
    private static final String PARAMETERS = "4000 3000 5000 8000 50 600 2000";

    @TempDir
    Path work;

    private SmallModel model() throws Exception {
        SmallModel model = new SmallModel(SmallModel.fragment(1, 0, 20000), SmallModel.fragment(2, 0, 10000));
        model.defineModel();
        model.loadParameters(SmallModel.VALUES);
        return model;
    }

    private String sfsLine(SmallModel model, StringRepresentationOfSimulation str) throws Exception {
        return new RunSimulationSFSModern(model, work.toString(), SmallModel.SIMULATOR, "fsc26", str).getRepresentationOfSimulation();
    }

    private String sequenceLine(StringRepresentationOfSimulation str) throws Exception {
        return new RunSimulationSequence(model(), work.toString(), SmallModel.SIMULATOR, "fsc26", str).getRepresentationOfSimulation();
    }

    private static int[] ints(String values) {
        // Values are split on single spaces after trimming.
        return Arrays.stream(values.trim().split(" ")).mapToInt(Integer::parseInt).toArray();
    }

    @Test
    void sfsLinesFromSFSRunsAndFragmentByFragment() throws Exception {
        String line = sfsLine(model(), new StringRepresentationOfSimulationSFS());
        assertTrue(line.startsWith(PARAMETERS + " "));
        assertEquals(25, ints(line.substring(PARAMETERS.length())).length);

        SmallModel model = model();
        model.set_run_fragment_by_fragment();
        // Run fragment by fragment, the line splits on ';' into the parameter part and the
        // fragments' SFS, which are joined by ':', one per chromosome here.
        String[] loci = sfsLine(model, new StringRepresentationOfSimulationSFS()).split(";");
        assertEquals(PARAMETERS + " 3", loci[0]);
        String[] sfs = loci[1].split(":");
        assertEquals(2, sfs.length);
        assertEquals(25, ints(sfs[0]).length);
        assertEquals(25, ints(sfs[1]).length);
    }

    @Test
    void sfsLineFromSequencesRescalesByExcludedSNPs() throws Exception {
        String line = sequenceLine(new StringRepresentationOfSimulationSFS());
        // Seven parameters plus 25 SFS cells.
        assertEquals(PARAMETERS.split(" ").length + 25, line.split(" ").length);

        IndividualMutationListDatabase db = SmallModel.database(1000, new int[]{100, 200, 300}, new int[][]{{0, 1}, {0, 1}, {1, 1}});
        db.setIncluded_SNPs(2);
        db.setExcluded_SNPs(1);
        double[] sfs = new StringRepresentationOfSimulationSFS().getDoubleOfSummaryStatistics(db);
        // Pairs (0, 1) twice fill channel 0 with 2, and (1, 1) fills channel 3 with 1; rescaling
        // by (2 + 1) / 2 = 1.5 gives 3 and 1.5.
        assertArrayEquals(new double[]{3, 0, 0, 1.5, 0, 0, 0}, sfs);
    }

    @Test
    void ldLineIsReadBackIntoParametersAndStatistics() throws Exception {
        String line = sequenceLine(new StringRepresentationOfSimulationLD(10000, 1000));
        // LD(A) SFS(A,B) SFS(A,C) LD(B) SFS(B,C) LD(C): 11 distance classes for one diploid
        assertEquals(7 + 11 + 1 + 1 + 11 + 1 + 11, line.split(" ").length);
        // The first 7 fields become parameters, and the rest give 11 + 1 + 1 + 11 + 1 + 11 = 36
        // statistics.
        ParametersAndSummaryStatistics read = (ParametersAndSummaryStatistics) new StringRepresentationOfSimulationLD(7).readRepresentation(line);
        assertArrayEquals(new double[]{4000, 3000, 5000, 8000, 50, 600, 2000}, read.getParams());
        assertEquals(36, read.getSstats().length);
    }

    @Test
    void sfsByWindowLineIsReadBackIntoRegions() throws Exception {
        StringRepresentationOfSimulationSFSByWindow str = new StringRepresentationOfSimulationSFSByWindow(new ComputeSFSByWindow(3), 5000);
        String line = sequenceLine(str);
        // The parameters are followed by a tab and "3;", then the windows.
        assertTrue(line.startsWith(PARAMETERS + "\t3;"));
        GenomicRegionsStoringSFSCHAR regions = (GenomicRegionsStoringSFSCHAR) str.readRepresentation(line);
        assertArrayEquals(new double[]{4000, 3000, 5000, 8000, 50, 600, 2000}, regions.getParams());
        // 20000 / 5000 windows on the first chromosome, 10000 / 5000 on the second
        assertEquals(6, regions.getTheNumberOfWindows());
        // The text after ';' is each window's string followed by ':'.
        assertEquals(line.substring(line.indexOf(';') + 1), regions.getSfs_in_window().stream().map(w -> w + ":").reduce("", String::concat));
    }

    @Test
    void sfsIsReducedToEverySubsetOfPopulations() throws Exception {
        String line = sfsLine(model(), new StringRepresentationOfSimulationSFSFromSFS_By_Two_Populations());
        int[] pairs = ints(line.substring(PARAMETERS.length()));
        assertEquals(27, pairs.length);
        int total = Arrays.stream(pairs, 0, 9).sum();
        assertTrue(total > 0);
        // The pairs (A,B), (A,C) and (B,C) get 9 cells each, including the all-zero cell, so every
        // site falls in one cell of each pair and all three sums agree.
        assertEquals(total, Arrays.stream(pairs, 9, 18).sum());
        assertEquals(total, Arrays.stream(pairs, 18, 27).sum());

        // four diploids read as four populations: one SNP with counts 0 1 2 1
        IndividualMutationListDatabase db = SmallModel.database(1000, new int[]{100}, new int[][]{{0, 1, 2, 1}});
        double[] four = new StringRepresentationOfSimulationSFSFromSFS_By_Four_Populations().getDoubleOfSummaryStatistics(db);
        assertEquals(81, four.length);
        // 81 = 3^4 cells; the counts 0, 1, 2, 1 read as base-3 digits give index 16.
        assertEquals(1.0, four[0 * 27 + 1 * 9 + 2 * 3 + 1]);
        double[] three = new StringRepresentationOfSimulationSFSFromSFS_By_Three_Populations().getDoubleOfSummaryStatistics(db);
        // subsets (0,1,2) (0,1,3) (0,2,3) (1,2,3)
        assertEquals(4 * 27, three.length);
        // Digits taken from each subset: (0,1,2) gives 012 = 5, (0,1,3) gives 011 = 4, (0,2,3)
        // gives 021 = 7, and (1,2,3) gives 121 = 16.
        assertEquals(1.0, three[0 * 27 + 5]);
        assertEquals(1.0, three[1 * 27 + 4]);
        assertEquals(1.0, three[2 * 27 + 7]);
        assertEquals(1.0, three[3 * 27 + 16]);
    }
}
