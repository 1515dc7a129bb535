package soldetia.run;

import soldetia.FastSimcoalModel;
import soldetia.data.IndividualMutationList;
import soldetia.data.IndividualMutationListDatabase;
import soldetia.data.MutationList;
import soldetia.data.SNP;
import soldetia.run.summary_statistic.StringRepresentationOfSimulation;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import read.ReadFile;

import write.WriteFile;

/**
 * Runs the simulator so that it writes the sequences (the Arlequin file) and reads them into an
 * {@link IndividualMutationListDatabase}: one MutationList per chromosome, and one diploid
 * individual, named after its population, per two genes of a sample.
 */
public class RunSimulationSequence extends RunSimulation {

    public RunSimulationSequence(FastSimcoalModel model, String folderToStoreResults, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        super(model, folderToStoreResults, folderFastSimcoal2, fastSimcoal2Name, str);
    }

    public RunSimulationSequence(String folderToStoreResults, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        super(folderToStoreResults, folderFastSimcoal2, fastSimcoal2Name, str);
    }

    public RunSimulationSequence(StringRepresentationOfSimulation str) {
        super(str);
    }

    /**
     * Genotypes are the number of derived alleles (0, 1 or 2). A SNP at a position that its
     * chromosome already holds is left out and counted as excluded. A run that does not end within
     * max_simulation_time gives an empty database.
     */
    public IndividualMutationListDatabase runSimulation() throws Exception {
        String name = this.model.modelName();
        String paramFile = this.folderToStoreResults + File.separator + name + ".par";
        WriteFile w = new WriteFile(paramFile);
        w.println(model.generateInputFile());
        w.close();
        // The commands are copied so that adding the run's flags leaves getCommandsToProgram's
        // list unchanged.
        ArrayList<String> coms = new ArrayList<>(getCommandsToProgram());
        // Without -x the simulator writes the Arlequin file with the sequences.
        coms.addAll(Arrays.asList("-i", paramFile, "-s0", "-n", "1", "-q", "-I"));
        this.builder = new ProcessBuilder(coms);
        // The simulator writes its output below its working directory, which is why the .arp is
        // read from <simulator folder>/<name>/.
        this.builder.directory(new File(this.folderFastSimcoal2));
        process = this.builder.start();
        is = process.getInputStream();
        isr = new InputStreamReader(is);
        br = new BufferedReader(isr);
        // On timeout the process is destroyed and an empty database is returned, with no
        // chromosomes, SNP counts or model set.
        if (!process.waitFor(max_simulation_time, TimeUnit.MILLISECONDS)) {
            System.err.println("Time to die");
            process.destroy();
            return new IndividualMutationListDatabase(new MutationList[0]);
        }
        while (getNextLine() != null) {
            // drain what the simulator printed
        }

        // This run writes its result to <name>_1_1.arp.
        Path arp = FileSystems.getDefault().getPath(folderFastSimcoal2 + File.separator + name, name + "_1_1.arp");
        ReadFile rF = new ReadFile(arp.toString());
        ArrayList<MutationList> m = new ArrayList<>();
        // For each chromosome, the columns of its kept SNPs in the sample lines.
        ArrayList<ArrayList<Integer>> columns = new ArrayList<>();
        // The column is not reset per chromosome, because a sample line holds all chromosomes'
        // alleles one after the other. With 3 positions on the first chromosome and 2 on the
        // second, the columns are 0-2 and 3-4.
        int column = 0, excluded = 0, included = 0;
        String line = rF.readRow();
        while (!line.startsWith("[Data]")) {
            if (line.contains("polymorphic positions on chromosome")) {
                MutationList chromosome = new MutationList();
                ArrayList<Integer> kept = new ArrayList<>();
                // The row after the header lists that chromosome's positions, comma separated,
                // after a '#'.
                String positions = rF.readRow().replace("#", "").trim();
                // A chromosome with no positions is still added, so chromosome indices stay
                // aligned with the file.
                for (String p : positions.isEmpty() ? new String[0] : positions.split(",")) {
                    // add returns false for a position the list already holds; the first SNP at
                    // that position is kept.
                    if (chromosome.add(new SNP(Integer.parseInt(p.trim()), '0', '1'))) {
                        kept.add(column);
                        included++;
                    } else {
                        excluded++;
                    }
                    // The column advances for excluded SNPs too, so later columns stay aligned
                    // with the allele string.
                    column++;
                }
                m.add(chromosome);
                columns.add(kept);
            }
            line = rF.readRow();
        }

        IndividualMutationListDatabase inds = new IndividualMutationListDatabase(m.toArray(new MutationList[0]));
        ArrayList<Integer> sampled = model.getDemography().getIdsOfPopulationsThatAreSampled();
        String[] population_names = model.getDemography().getPopulation_names();
        // Starting at -1 lets the first [[Samples]] block select the first sampled population.
        int deme = -1;
        boolean inSample = false;
        String firstGene = null;
        while ((line = rF.readRow()) != null) {
            line = line.trim();
            if (line.startsWith("[[Samples]]")) {
                deme++;
            } else if (line.startsWith("SampleData=")) {
                inSample = true;
            } else if (line.startsWith("}")) {
                inSample = false;
            } else if (inSample && !line.isEmpty()) {
                // A gene line is "id frequency alleles"; two genes make one individual.
                String alleles = line.split("\\s+")[2];
                // The first gene of a pair is held until its partner on the next gene line
                // arrives.
                if (firstGene == null) {
                    firstGene = alleles;
                    continue;
                }
                IndividualMutationList ind = new IndividualMutationList(population_names[sampled.get(deme)], inds.getM());
                for (int chr = 0; chr < columns.size(); chr++) {
                    int snp = 0;
                    for (int c : columns.get(chr)) {
                        // The genotype is the sum of the two 0/1 characters, so '1' and '0' give
                        // 1. snp counts only kept columns, in the order they were added.
                        ind.getSequence(chr).setGenotype(snp, (byte) (firstGene.charAt(c) - '0' + alleles.charAt(c) - '0'));
                        snp++;
                    }
                }
                inds.add(ind);
                firstGene = null;
            }
        }
        rF.close();
        inds.setExcluded_SNPs(excluded);
        inds.setIncluded_SNPs(included);
        inds.setModel(model);
        if (this.delete_on_exit) {
            // Only the .arp is removed; the .par stays in the results folder.
            Files.deleteIfExists(arp);
        }
        return inds;
    }

    @Override
    public String getRepresentationOfSimulation() throws Exception {
        return str.getRepresentation(this);
    }
}
