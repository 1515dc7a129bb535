/*
 * Collapses a joint spectrum over all sampled populations into a 27-cell spectrum for each set of
 * three populations, and concatenates them in lexicographic order of the sets.
 */
package soldetia.run.summary_statistic;

import plink.util.base_conversion.BaseConversion;

public class StringRepresentationOfSimulationSFSFromSFS_By_Three_Populations extends StringRepresentationOfSimulationSFSFromSFS_ {

    @Override
    protected int[] stat(int[] v, int number_of_populations) throws Exception {
        // comps is n choose 3. Example: n = 4 gives 4*3*2/6 = 4 sets, ordered (0,1,2), (0,1,3),
        // (0,2,3), (1,2,3), and 108 output values.
        int comps = number_of_populations * (number_of_populations - 1) * ( number_of_populations -2 ) / 6;
        int[][] cc = new int[comps][(int) Math.pow(3, 3)];
        int comb = 0;
        for (int x = 0; x < number_of_populations-2; x++) {
            for (int y = x + 1; y < number_of_populations-1; y++) {
                for (int z = y + 1; z < number_of_populations; z++) {
                    for (int i = 0; i < v.length; i++) {
                        // Digits x, y and z of i + 1 written in base 3 pick the cell, out of 27,
                        // where v[i] is added.
                        int[] s = BaseConversion.conversion_from_decimal_to_base(i + 1, number_of_populations, 3);
                        int[] d = new int[3];
                        d[0] = s[x];
                        d[1] = s[y];
                        d[2] = s[z];
                        int k = BaseConversion.conversion_from_base_to_decimal(d, 3);
                        cc[comb][k] += v[i];
                    }
                    comb++;
                }
            }
        }

        int[] c = new int[(int) Math.pow(3, 3) * comps];
        int s = 0;
        for (int[] k : cc) {
            System.arraycopy(k, 0, c, s, k.length);
            s += k.length;
        }
        return c;
    }

}
