package soldetia.run;

import plink.util.base_conversion.BaseConversion;

public class ComputeSFSByPairOfPopulations {
    
    /**
     * Computes the sfs by pair of populations. Only valid for sample of all populations.
     * @param sfs
     * @param number_of_populations
     * @return 
     */
    public static int[][] sfs_by_pair(int [] sfs, int number_of_populations){
        
        // One row per unordered pair of populations, e.g. 4 populations give 4*3/2 = 6 rows,
        // filled in (0,1),(0,2),...,(2,3) order.
        int comps = number_of_populations*(number_of_populations-1)/2;
        int[][] sfs_by_combination_of_pops = new int[comps][(int) Math.pow(3, 2)];
        int comb = 0;
        for (int first_pop = 0; first_pop < number_of_populations - 1; first_pop++) {
            for (int second_pop = first_pop + 1; second_pop < number_of_populations; second_pop++) {
                for (int c = 0; c < sfs.length; c++) {
                    // SFS index c stands for category c+1, whose base-3 digits give each
                    // population's derived count (0, 1 or 2); category 0 is not stored.
                    int combination[] = BaseConversion.conversion_from_decimal_to_base(c + 1, number_of_populations, 3);
                    int combination_of_pops[] = new int[2];
                    combination_of_pops[0] = combination[first_pop];
                    combination_of_pops[1] = combination[second_pop];
                    // Two base-3 digits give a cell from 0 to 8.
                    sfs_by_combination_of_pops[comb][BaseConversion.conversion_from_base_to_decimal(combination_of_pops, 3)] += sfs[c];
                }
                comb++;
            }
        }
        return sfs_by_combination_of_pops;
    }
}
