/*
 * Counts genotype combinations in a plain char array with one slot per channel. Channel c stands
 * for the base-3 code c+1, which has one digit per individual, so the all-zero and all-two codes
 * have no slot. Combinations come in through add and raw channels through addCombination, while n
 * keeps the running total of counts added. extract_populations projects the counts onto a subset
 * of individuals, and toString and getSFSOfStringRepresentation write and read a sparse "
 * channel_count" text form.
 */
package soldetia.run.genomicRegion;

import java.util.ArrayList;

import plink.util.base_conversion.BaseConversion;
import plink.util.base_conversion.TernaryConversion;

public class SFSCHAR_Array extends SFSCHAR<SFSCHAR_Array> {

    /**
     * Holds 3^k - 2 counts for k individuals, and each char count ranges from 0 to 65535.
     */
    private final char[] sfs;
    
    public SFSCHAR_Array(int number_of_individuals) {
        super(number_of_individuals);
        // For 2 individuals this gives 9 - 2 = 7 channels, for codes 1 to 7.
        this.sfs = new char[(int)(Math.pow(3.0, number_of_individuals) - 2.0)];
    }

    public SFSCHAR_Array(char[] sfs) {
        super(sfs);
        // Keeps the given array itself, so changes made through either reference are shared.
        this.sfs = sfs;
        for(char s : sfs){
            this.n += s;
        }
    }
    
    @Override
    public ArrayList<Integer> get_channels_with_observations(){
        ArrayList<Integer> i = new ArrayList<>();
        
        for(int r=0; r<sfs.length; r++){
            if(sfs[r]!=0){
                i.add(r);
            }
        }
        return i;
    }

    @Override
    public void add(int[] combination) {
        // The code minus one is the channel, so a code of 0 gives -1 and the highest code gives
        // the array length, and both are out of range.
        int v = BaseConversion.conversion_from_base_to_decimal(combination, 3) - 1;
        try {
            // An out-of-range index throws before n is touched, so such combinations are dropped
            // and the total is unchanged.
            sfs[v]++;
            n++;
        } catch (ArrayIndexOutOfBoundsException e) {

        }
    
    }
    
    @Override
    public void add(int[] combination, int s) {
        try {
            sfs[BaseConversion.conversion_from_base_to_decimal(combination, 3) - 1] += s;
            n += s;
        } catch (ArrayIndexOutOfBoundsException e) {

        }
    }
    
    @Override
    public void addCombination(int v, int s) {
        // Like add, but takes the channel index directly; out-of-range indices are dropped without
        // changing n.
        try {
            sfs[v] += s;
            n += s;
        } catch (ArrayIndexOutOfBoundsException e) {

        }
    
    }

    @Override
    public void setCombination(int i, char s) {
        // Overwrites the count without changing n.
        this.sfs[i] = s;
    }

    @Override
    public void setCombination(int i, int s) {
        this.sfs[i] = (char)s;
    }
    
    @Override
    public char getSfs(int ch){
        return this.sfs[ch];
    }

    @Override
    public SFSCHAR_Array extract_populations(int[] populations_to_be_extracted) {
        SFSCHAR_Array new_sfs = new SFSCHAR_Array(populations_to_be_extracted.length);
        
        for (int c = 0; c < this.sfs.length; c++) {
            int col = c + 1;
            // Decodes channel c back to its code c+1 as one ternary digit per individual.
            int[] combination = TernaryConversion.conversion_from_decimal_to_ternary(col, this.number_of_individuals);
            int number_snps = this.sfs[c];
                
            int[] new_combination = new int[populations_to_be_extracted.length];
            int k = 0;
            for (int id : populations_to_be_extracted) {
                new_combination[k] = combination[id];
                k++;
            }
            // Projected codes that become all-zero or all-two fall outside the smaller spectrum
            // and are dropped by add. For one selected individual, digits [0] and [2] give indices
            // -1 and 1, so only [1] lands in the single channel.
            new_sfs.add(new_combination, number_snps);
        }
        return new_sfs;
    }

    public static char[] extract_populations(int[] populations_to_be_extracted, char[] sfs_vector) {
        int s = sfs_vector.length + 2;
        // Recovers the number of individuals from the vector length: 7 channels give 7 + 2 = 9,
        // and log base 3 of 9 is 2. Rounding absorbs floating-point error in the logarithm.
        int total_number_populations = (int) Math.round(Math.log(s) / Math.log(3.0));
        char[] new_sfs = new char[(int) Math.pow(3.0, populations_to_be_extracted.length)];

        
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
            new_sfs[ternary_conversion] += number_snps;
        }

        char[] new_sfs_vector = new char[new_sfs.length - 2];
        // Drops the first and last slots, which hold the all-zero and all-two codes, to get back
        // to the channel layout.
        System.arraycopy(new_sfs, 1, new_sfs_vector, 0, new_sfs_vector.length);
        return new_sfs_vector;
    }
    
    public static char[][] extract_populations(int[] populations_to_be_extracted, char[][] sfs_matrix){
        // The number of columns is taken from the first row.
        char[][] new_matrix = new char[(int) Math.pow(3.0, populations_to_be_extracted.length) - 2][sfs_matrix[0].length];
        // Rows are channels and columns windows; each window's column is reduced and written back
        // as its column.
        for(int col = 0; col<sfs_matrix[0].length; col++){
            char[] sfs = new char[sfs_matrix.length];
            for(int s=0; s<sfs.length; s++){
                sfs[s] = sfs_matrix[s][col];
            }
            char[] reduced = extract_populations(populations_to_be_extracted, sfs);
            for(int s=0; s<reduced.length; s++){
                new_matrix[s][col] = reduced[s];
            }
        }
        
        return new_matrix;
    }
    
    @Override
    public String toString(){
        StringBuilder a = new StringBuilder();
        for(int c=0; c<sfs.length; c++){
            if(sfs[c] > 0){
                // Each nonzero channel is written as a space, its index, an underscore and its
                // count, e.g. " 3_5 7_2".
                a.append(" ").append(c).append("_").append((int)sfs[c]);
            }
        }
        return a.toString();
    }

    @Override
    public SFSCHAR_Array getSFSOfStringRepresentation(String line, int number_of_individuals) {
        SFSCHAR_Array sfss = new SFSCHAR_Array(number_of_individuals);
                    
        String[] split = line.split(" ");
        for (String split1 : split) {
            // the string representation starts with a space, giving an empty first element
            if (split1.isEmpty()) {
                continue;
            }
            String[] splito = split1.split("_");
            // Counts are added, so a channel listed twice has its counts summed.
            sfss.addCombination(Integer.parseInt(splito[0]), Integer.parseInt(splito[1]));
        }
        
        return sfss;
    }

    @Override
    public char[] getCharRepresentation() {
        // Returns the backing array, not a copy, so writes to it change this spectrum.
        return sfs;
    }
}
