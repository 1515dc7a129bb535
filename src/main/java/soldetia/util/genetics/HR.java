package soldetia.util.genetics;

/*
 chromosomes are binary encoded to 0 = homoref , 1= het, 2= homo_alt, 3 = missing
 HA = P(g1 not het); HB = P(g2 not het); HAB = P(both not het)
 H_R= (HAB-HA*HB)/sqrt(HA*(1-HA)*HB*(1-HB))

 */
public class HR {

    /**
     * computes the correlation between the non-heterozygous states of two
     * genotype vectors, skipping positions where either one is missing
     */
    public static double HR(byte[] g1, byte[] g2) {
        double HAB = 0, HA = 0, HB = 0, N = 0;
        for (int g = 0; g < g1.length; g++) {
            // Only codes below 3 count, so missing (3) drops the position from every tally
            // including N.
            if (g1[g] < 3 && g2[g] < 3) {
                switch (g1[g]) {
                    case 1:
                        break;
                    default:
                        HA++;
                        if (g2[g] != 1)
                            HAB++;
                }
                switch (g2[g]) {
                    case 1:
                        break;
                    default:
                        HB++;
                }
                N++;
            }
        }
        // If no position is usable, N is 0 and the result is NaN.
        HAB /= N;
        HA /= N;
        HB /= N;

        double H = HAB - HA * HB;

        // HA or HB equal to 0 or 1 always makes H zero; returning early avoids dividing by a zero
        // variance.
        if (H == 0)
            return 0;

        return H * Math.pow(HA * (1 - HA) * HB * (1 - HB), -.5);

    }

    /**
     * g1 is non-het at 3 of 11 positions and g2 at exactly the other 8, so HAB=0 and the result is
     * about -1.
     */
    public static void main(String[] args) {
        byte[] g1 = new byte[]{1, 1, 1, 2, 2, 2, 1, 1, 1, 1, 1};
        byte[] g2 = new byte[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2};
        System.out.println(HR(g1, g2));
    }

}
