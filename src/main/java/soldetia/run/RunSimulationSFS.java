package soldetia.run;

import soldetia.FastSimcoalModel;
import soldetia.ParameterException;
import soldetia.run.summary_statistic.StringRepresentationOfSimulation;
import plink.util.base_conversion.BaseConversion;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

public abstract class RunSimulationSFS extends RunSimulation {

    public RunSimulationSFS(FastSimcoalModel model, String folderToStoreResults, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        super(model, folderToStoreResults, folderFastSimcoal2, fastSimcoal2Name, str);
    }

    public RunSimulationSFS(String folderToStoreResults, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        super(folderToStoreResults, folderFastSimcoal2, fastSimcoal2Name, str);
    }

    public RunSimulationSFS(StringRepresentationOfSimulation str) {
        super(str);
    }

    public int[] runSimulationSFS() throws Exception {
        int[] sfs = retrieveSFS();
        // Misassignment is applied after retrieveSFS, so subclasses that reshape the SFS are mixed
        // too.
        sfs = model_missasignment_derived_allele(sfs);
        return sfs;
    }

    /**
     * Deals with the situation in the model where the probability of missclassing a wild type allele as a derived allele has been
     * specified in the model. In this case it outputs a mixed sfs with the same dimensions as the input.
     * @param sfs_output
     * @return
     */

    public int[] model_missasignment_derived_allele(int[] sfs_output) {

        double f_missasignment = 0;
        try {
            // If the probability is not properly defined, it stays 0 and every SNP keeps its
            // category.
            f_missasignment = model.getProbability_missclassified_derived_allele().getValue().doubleValue();
        } catch (ParameterException e) {
            System.out.println("frequency of model is not properly defined. Skipping adding wrong derived alleles");
        }
        int mixed_derived_alleles[] = new int[sfs_output.length];
        int number_of_populations = model.getDemography().getNumberOfPopulationsThatAreSampled();
        for (int type = 0; type < sfs_output.length; type++) {
            int sfs_category = type + 1;
            // Category type+1 in base 3, one digit per sampled population.
            int[] base = BaseConversion.conversion_from_decimal_to_base(sfs_category, number_of_populations, 3);
            int[] reversed = new int[base.length];
            for (int e = 0; e < reversed.length; e++) {
                // Flips each digit, since a misclassified allele turns a derived count d into 2-d,
                // e.g. digits (1,2) become (1,0).
                reversed[e] = 2 - base[e];
            }
            // The all-2 category flips to category 0, giving index -1, which is not part of the
            // SFS and throws below.
            int position_reversed = BaseConversion.conversion_from_base_to_decimal(reversed, 3) - 1;

            for (int snp = 0; snp < sfs_output[type]; snp++) {
                // Each SNP is moved on its own with probability f_missasignment, so the total
                // count is kept apart from such a throw.
                if (ThreadLocalRandom.current().nextDouble() < f_missasignment) {
                    try {
                        mixed_derived_alleles[position_reversed]++;
                    } catch (java.lang.ArrayIndexOutOfBoundsException tik) {
                        System.err.println("Total number of populations " + number_of_populations);
                        System.err.println(Arrays.toString(sfs_output));
                        System.out.println(Arrays.toString(base));
                        System.out.println(Arrays.toString(reversed));
                        throw tik;
                    }
                } else {
                    mixed_derived_alleles[type]++;
                }
            }
        }
        return mixed_derived_alleles;
    }
    
    /**
     * Executes the simulation and returns the SFS in the form an array of integers.
     * To convert the position in the array to base 3 see {@link BaseConversion}.
     * @return an array of integers with the corresponding SFS values
     * @throws Exception
     */
    protected abstract int[] retrieveSFS() throws Exception ;
    
    @Override
    public String getRepresentationOfSimulation() throws Exception {
        return str.getRepresentation(this);
    }

}
