/*
 * Collapses a joint spectrum over all sampled populations into one 81-cell spectrum for each set
 * of four populations, and concatenates them in lexicographic order of the sets.
 */
package soldetia.run.summary_statistic;

import plink.util.base_conversion.BaseConversion;

public class StringRepresentationOfSimulationSFSFromSFS_By_Four_Populations extends StringRepresentationOfSimulationSFSFromSFS_ {

    @Override
    protected int[] stat(int[] v, int number_of_populations) throws Exception {
        // comps is the number of four-population sets, n choose 4. Example: n = 5 gives 5*4*3*2/24
        // = 5 sets and an output of 5*81 = 405 values.
        int comps = number_of_populations * (number_of_populations - 1) * ( number_of_populations - 2) * (number_of_populations - 3) / 24;
        int[][] cc = new int[comps][(int) Math.pow(3, 4)];
        
        int comb = 0;
        for (int x = 0; x < number_of_populations-3; x++) {
            for (int y = x + 1; y < number_of_populations-2; y++) {
                for (int z = y + 1; z < number_of_populations-1; z++) {
                    for (int t = z + 1; t < number_of_populations; t++) {
                        for (int i = 0; i < v.length; i++) {
                            // Entry i is decoded from i + 1 as n base-3 digits. The four chosen
                            // digits, recoded in base 3, give the cell index k, which must lie in
                            // 0..80, and v[i] is added to that cell.
                            int[] s = BaseConversion.conversion_from_decimal_to_base(i + 1, number_of_populations, 3);
                            int[] d = new int[4];
                            d[0] = s[x];
                            d[1] = s[y];
                            d[2] = s[z];
                            d[3] = s[t];
                            int k = BaseConversion.conversion_from_base_to_decimal(d, 3);
                            cc[comb][k] += v[i];
                        }
                        comb++;
                    }
                }
            }
        }

        int[] c = new int[(int) Math.pow(3, 4) * comps];
        int s = 0;
        for (int[] k : cc) {
            System.arraycopy(k, 0, c, s, k.length);
            s += k.length;
        }

        return c;
    }

}
