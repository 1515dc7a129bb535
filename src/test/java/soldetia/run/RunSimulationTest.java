/*
 * Runs the external simulator through the runner classes and checks what they build from its
 * output. SmallModel supplies the model, the simulator directory and the fragments, and the model
 * helper defines the model and then loads fixed parameter values before any run. The tests cover
 * the modern SFS and the flip of misassigned derived alleles, the ancient SFS under deamination
 * and contamination, file removal by the cluster runner, and per-sample mutation lists built from
 * sequences. Runners write into a JUnit temporary directory; where a test must read the
 * simulator's files itself, it turns delete-on-exit off.
 */
package soldetia.run;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import soldetia.SmallModel;
import soldetia.data.FragmentList;
import soldetia.data.FragmentSoldeTia;
import soldetia.data.IndividualMutationList;
import soldetia.data.IndividualMutationListDatabase;
import soldetia.parameter.Value;
import soldetia.run.summary_statistic.StringRepresentationOfSimulationSFS;

class RunSimulationTest {

    @TempDir
    Path work;

    static SmallModel model(FragmentList... fragments) throws Exception {
        // defineModel runs before loadParameters.
        SmallModel model = new SmallModel(fragments);
        model.defineModel();
        model.loadParameters(SmallModel.VALUES);
        return model;
    }

    /** The simulator's joint SFS without the first and last cells, as the runner reads it. */
    static int[] observed(String simulator, String name) throws Exception {
        // The third line of the observed file holds the tab-separated joint SFS; three demes with
        // two genes each give 3^3 = 27 cells, so 25 remain after trimming, the length of the
        // runner's array.
        List<String> lines = Files.readAllLines(Paths.get(simulator, name, name + "_DSFS.obs"));
        String[] cells = lines.get(2).split("\t");
        return Arrays.stream(cells, 1, cells.length - 1).mapToInt(Integer::parseInt).toArray();
    }

    @Test
    void modernSFSComesFromTheSimulatorAndMisassignedAllelesFlipTheirCategory() throws Exception {
        SmallModel model = model(SmallModel.fragment(1, 0, 20000));
        RunSimulationSFSModern run = new RunSimulationSFSModern(model, work.toString(), SmallModel.SIMULATOR, "fsc26", new StringRepresentationOfSimulationSFS());
        // The simulator files are kept so that observed can read the same run.
        run.setDelete_on_exit(false);
        model.setProbability_missclassified_derived_allele(new Value(1.0));
        int[] sfs = run.runSimulationSFS();
        int[] simulated = observed(SmallModel.SIMULATOR, "SmallModel");
        assertEquals(25, sfs.length);
        assertTrue(Arrays.stream(simulated).sum() > 0);
        // with probability 1 every site goes to the category of its flipped counts, 2 - d each
        for (int i = 0; i < 25; i++) {
            // A trimmed index i is the full cell i + 1 written in base 3; flipping each digit d to
            // 2 - d gives 26 - (i + 1), which is 24 - i after trimming. For example, i = 0 (001)
            // becomes 221, that is full cell 25 and trimmed index 24.
            assertEquals(simulated[i], sfs[24 - i]);
        }
        model.setProbability_missclassified_derived_allele(new Value(0.0));
        // With probability 0 the array comes back unchanged.
        assertArrayEquals(simulated, run.model_missasignment_derived_allele(simulated));
    }

    @Test
    void ancientSFSCountsEachCallableSiteOnce() throws Exception {
        // Two adjacent fragments together cover 0 to 20000.
        FragmentList twoPieces = new FragmentList(1, 0, 20000);
        twoPieces.add(new FragmentSoldeTia(0, 10000));
        twoPieces.add(new FragmentSoldeTia(10000, 20000));
        SmallModel model = model(twoPieces);
        // C, sampled 100 generations ago, shows every C and G as deaminated
        model.getDemography().setPopulationIIsAncient("C", new Value(1.0), new Value(1.0), new Value(4));
        // A and B get a deep coverage of 4.
        model.getDemography().setDeepCoverage("A", new Value(4));
        model.getDemography().setDeepCoverage("B", new Value(4));
        int[] sfs = new RunSimulationSFSAncient(model, work.toString(), SmallModel.SIMULATOR, "fsc26", new StringRepresentationOfSimulationSFS()).runSimulationSFS();
        // about half of the 20000 callable sites are C or G and become derived in C only (code 002)
        assertTrue(9000 < sfs[1] && sfs[1] < 11000, "" + sfs[1]);

        // with only G in the genome and a G to A rate of 1, every site left shows C derived
        model.setPercentage_ACTG_in_genome(new double[]{0, 0, 0, 1});
        // The first rate is now 0 and the G to A rate is 1.
        model.getDemography().setPopulationIIsAncient("C", new Value(0.0), new Value(1.0), new Value(4));
        sfs = new RunSimulationSFSAncient(model, work.toString(), SmallModel.SIMULATOR, "fsc26", new StringRepresentationOfSimulationSFS()).runSimulationSFS();
        assertTrue(sfs[1] > 19000, "" + sfs[1]);
        for (int c = 0; c < sfs.length; c++) {
            // A cell may be nonzero only if full index c + 1 ends in base-3 digit 2, meaning C
            // carries two derived copies; c = 1 (002) qualifies.
            assertTrue(sfs[c] == 0 || (c + 1) % 3 == 2, c + " " + sfs[c]);
        }
    }

    @Test
    void contaminationCopiesTheContaminantIntoAncientSamplesOnly() throws Exception {
        SmallModel model = model(SmallModel.fragment(1, 0, 20000));
        model.getDemography().addContamination("A", "C", new Value(1.0));
        model.getDemography().addContamination("A", "B", new Value(1.0));
        // comb holds derived counts for A, B and C in that order.
        int[] comb = {2, 0, 0};
        new RunSimulationSFSAncient(model, work.toString(), SmallModel.SIMULATOR, "fsc26", null).contaminate(comb);
        // Only C receives A's count of 2; B keeps 0 even though it also names A as a contaminant
        // at share 1.0.
        assertArrayEquals(new int[]{2, 0, 2}, comb);
    }

    @Test
    void clusterRunnerRemovesCoreFiles() throws Exception {
        // The runner gets the work directory as its simulator directory too, so the executable is
        // linked into it.
        Files.createSymbolicLink(work.resolve("fsc26"), Paths.get(SmallModel.SIMULATOR, "fsc26"));
        // A core file is placed where the runner is expected to remove it.
        Path core = Files.createFile(work.resolve("core.1234"));
        int[] sfs = new RunSimulationSFSModern_Cluster_UPF(model(SmallModel.fragment(1, 0, 20000)), work.toString(), work.toString(), "fsc26", null).runSimulationSFS();
        assertEquals(25, sfs.length);
        assertFalse(Files.exists(core));
        // Left at its default, the runner does not keep the simulator's SFS file.
        assertFalse(Files.exists(work.resolve("SmallModel").resolve("SmallModel_DSFS.obs")));
    }

    @Test
    void sequencesBecomeOneDiploidPerSampleWithOneMutationListPerChromosome() throws Exception {
        // Two chromosomes, 20000 and 10000 long.
        SmallModel model = model(SmallModel.fragment(1, 0, 20000), SmallModel.fragment(2, 0, 10000));
        RunSimulationSequence run = new RunSimulationSequence(model, work.toString(), SmallModel.SIMULATOR, "fsc26", null);
        run.setDelete_on_exit(false);
        IndividualMutationListDatabase db = run.runSimulation();
        List<String> arp = Files.readAllLines(Paths.get(SmallModel.SIMULATOR, "SmallModel", "SmallModel_1_1.arp"));
        // The integer after ": " on the second line of the simulator's .arp file gives the total
        // that included plus excluded SNPs must match.
        int segregating = Integer.parseInt(arp.get(1).split(": ")[1]);

        // One mutation list per sample, in deme order.
        assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(db.get(0).getName(), db.get(1).getName(), db.get(2).getName()));
        assertEquals(2, db.getNumberOfChromosomes());
        assertEquals(segregating, db.getIncluded_SNPs() + db.getExcluded_SNPs());
        // Included SNPs are split over per-chromosome lists, with getM()[0] and getM()[1] holding
        // chromosomes 1 and 2.
        assertEquals(db.getIncluded_SNPs(), db.getM()[0].size() + db.getM()[1].size());
        assertTrue(db.getIncluded_SNPs() > 0);
        assertEquals(model, db.getModel());
        for (int chr = 0; chr < 2; chr++) {
            int previous = -1;
            for (int snp = 0; snp < db.getM()[chr].size(); snp++) {
                int position = db.getM()[chr].get(snp).getPosition();
                // Positions rise strictly and stay below their chromosome's length.
                assertTrue(previous < position && position < (chr == 0 ? 20000 : 10000));
                previous = position;
                int derived = 0;
                for (IndividualMutationList ind : db) {
                    // Summing genotypes over three diploids gives a derived count from 0 to 6.
                    derived += ind.getSequence(chr).getGenotype(snp);
                }
                // each kept site is polymorphic among the six genes
                assertTrue(0 < derived && derived < 6);
            }
        }
    }
}
