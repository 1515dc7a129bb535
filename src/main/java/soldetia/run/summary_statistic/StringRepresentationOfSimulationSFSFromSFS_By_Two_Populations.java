/*
 * Collapses a joint spectrum over all sampled populations into a 9-cell spectrum for each pair of
 * populations, and does not parse lines.
 */
package soldetia.run.summary_statistic;

import soldetia.run.StoreSimulation;

import plink.util.base_conversion.BaseConversion;

public class StringRepresentationOfSimulationSFSFromSFS_By_Two_Populations extends StringRepresentationOfSimulationSFSFromSFS_ {

    @Override
    protected int[] stat(int[] v, int number_of_populations) throws Exception {
        // comps is n choose 2. Example: n = 3 gives pairs (0,1), (0,2), (1,2) and 27 output
        // values; any n below 2 gives an empty result.
        int comps = number_of_populations * (number_of_populations - 1) / 2;
        int[][] cc = new int[comps][(int) Math.pow(3, 2)];
        int comb = 0;
        for (int x = 0; x < number_of_populations - 1; x++) {
            for (int y = x + 1; y < number_of_populations; y++) {
                for (int i = 0; i < v.length; i++) {
                    // Digits x and y of i + 1 in base 3 give the cell index k, which must be in
                    // 0..8, where v[i] is added.
                    int[] s = BaseConversion.conversion_from_decimal_to_base(i + 1, number_of_populations, 3);
                    int[] d = new int[2];
                    d[0] = s[x];
                    d[1] = s[y];
                    int k = BaseConversion.conversion_from_base_to_decimal(d, 3);
                    cc[comb][k] += v[i];
                }
                comb++;
            }
        }

        int[] c = new int[ (int) Math.pow(3, 2) * comps];
        int s = 0;
        for (int[] k : cc) {
            System.arraycopy(k, 0, c, s, k.length);
            s += k.length;
        }

        return c;
    }

    /**
     * Returns null, which the interface treats as not handled, instead of the base class's
     * exception.
     */
    @Override
    public StoreSimulation readRepresentation(String line) {
        return null;
    }

}
