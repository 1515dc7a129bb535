/*
 * Keeps the same channel layout of 3^k - 2 combination classes in a double array, along with a
 * count of observations added through add. scaleToFrequency turns the counts into proportions of
 * that total. The extract_populations methods project the spectrum, a bare vector or a matrix of
 * vectors onto a subset of individuals.
 */
package soldetia.run.genomicRegion;

import plink.util.base_conversion.BaseConversion;
import plink.util.base_conversion.TernaryConversion;

public class SFSDOUBLE {

    private final double[] sfs;

    public SFSDOUBLE(int number_of_individuals) {
        this.sfs = new double[(int) (Math.pow(3.0, number_of_individuals) - 2.0)];
        this.number_of_individuals = number_of_individuals;
    }
    /**
     * Only add changes this total; setCombination writes a value without touching it.
     */
    private int total_observations = 0;

    public void add(int[] combination) {
        try {
            // Codes 0 and 3^k - 1 map to indices -1 and 3^k - 2, which throw and are dropped
            // before the total grows.
            sfs[BaseConversion.conversion_from_base_to_decimal(combination, 3) - 1] += 1;
            this.total_observations++;
        } catch (ArrayIndexOutOfBoundsException e) {

        }
    
    }

    public void add(int[] combination, int s) {
        try {
            sfs[BaseConversion.conversion_from_base_to_decimal(combination, 3) - 1] += s;
            this.total_observations += s;
        } catch (ArrayIndexOutOfBoundsException e) {

        }
    }

    public void setCombination(int i, double s) {
        this.sfs[i] = s;
    }

    public int getN() {
        return this.total_observations;
    }

    public double[] getSfs() {
        return sfs;
    }

    public void scaleToFrequency() {
        if (this.total_observations > 0) {
            for (int e = 0; e < sfs.length; e++) {
                // With a total of 4, a count of 1 becomes 0.25. The total itself is kept, and an
                // empty spectrum is left as it is.
                sfs[e] /= this.total_observations;
            }
        }
    }

    private final int number_of_individuals;

    public SFSDOUBLE extract_populations(int[] populations_to_be_extracted) {
        SFSDOUBLE new_sfs = new SFSDOUBLE(populations_to_be_extracted.length);
        
        for (int c = 0; c < this.sfs.length; c++) {
            int col = c + 1;
            int[] combination = TernaryConversion.conversion_from_decimal_to_ternary(col, this.number_of_individuals);
            // Values are truncated to int, so this expects whole counts: 2.7 becomes 2, and after
            // scaleToFrequency any proportion below 1 becomes 0.
            int number_snps = (int)this.sfs[c];
                
            int[] new_combination = new int[populations_to_be_extracted.length];
            int k = 0;
            for (int id : populations_to_be_extracted) {
                new_combination[k] = combination[id];
                k++;
            }
            // Projected codes that are all-zero or all-two fall out of range in the smaller
            // spectrum and are dropped by add.
            new_sfs.add(new_combination, number_snps);
        }
        return new_sfs;
    }

    public static double[] extract_populations(int[] populations_to_be_extracted, double[] sfs_vector) {
        int s = sfs_vector.length + 2;
        // Recovers the number of individuals from the vector length: 25 channels give 27, and log
        // base 3 of 27 is 3.
        int total_number_populations = (int) Math.round(Math.log(s) / Math.log(3.0));
        double[] new_sfs = new double[(int) Math.pow(3.0, populations_to_be_extracted.length)];

        
        for (int c = 0; c < sfs_vector.length; c++) {
            int col = c + 1;
            int[] combination = TernaryConversion.conversion_from_decimal_to_ternary(col, total_number_populations);
            double number_snps = sfs_vector[c];
                
            int[] new_combination = new int[populations_to_be_extracted.length];
            int k = 0;
            for (int id : populations_to_be_extracted) {
                new_combination[k] = combination[id];
                k++;
            }
            int ternary_conversion = TernaryConversion.conversion_from_ternary_to_decimal(new_combination);
            // The full-code array has a slot for every code, so each value lands somewhere before
            // the ends are trimmed.
            new_sfs[ternary_conversion] += number_snps;
        }

        double[] new_sfs_vector = new double[new_sfs.length - 2];
        // Copying from index 1 drops the all-zero and all-two codes.
        System.arraycopy(new_sfs, 1, new_sfs_vector, 0, new_sfs_vector.length);
        return new_sfs_vector;
    }
    
    public static double[][] extract_populations(int[] populations_to_be_extracted, double[][] sfs_matrix){
        double[][] new_matrix = new double[(int) Math.pow(3.0, populations_to_be_extracted.length) - 2][sfs_matrix[0].length];
        // Works column by column: each column of channel values is projected separately and
        // written back into the same column.
        for(int col = 0; col<sfs_matrix[0].length; col++){
            double[] sfs = new double[sfs_matrix.length];
            for(int s=0; s<sfs.length; s++){
                sfs[s] = sfs_matrix[s][col];
            }
            double[] reduced = extract_populations(populations_to_be_extracted, sfs);
            for(int s=0; s<reduced.length; s++){
                new_matrix[s][col] = reduced[s];
            }
        }
        
        return new_matrix;
    }
    
    @Override
    public String toString(){
        StringBuilder a = new StringBuilder();
        for(double s: this.sfs){
            // Every channel is written, zeros included, and each value is followed by a comma.
            a.append(s).append(",");
        }
        return a.toString();
    }
}
