/*
 * JUnit 5 tests for small helpers: the HR score on byte vectors, the split of a joint
 * three-population spectrum into pairwise spectra, factorial, ValueValue ordering, sampling from
 * zero-spread distributions and a multinomial, and the printed output of three main methods.
 */
package soldetia.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import soldetia.data.MutationList;
import soldetia.probability.GaussianDistribution;
import soldetia.probability.MixtureDistributions;
import soldetia.run.ComputeSFSByPairOfPopulations;
import soldetia.util.genetics.HR;

class HelpersTest {

    @Test
    void hrCorrelatesNonHeterozygousStates() {
        assertEquals(-1.0, HR.HR(new byte[]{1, 1, 2, 2}, new byte[]{0, 2, 1, 1}), 1e-12);
        // positions missing in either vector are skipped
        assertEquals(1.0, HR.HR(new byte[]{1, 2, 3, 0}, new byte[]{1, 2, 0, 3}), 1e-12);
        assertEquals(0.0, HR.HR(new byte[]{1, 1}, new byte[]{0, 1}));
    }

    @Test
    void sfsIsSplitIntoEveryPairOfPopulations() {
        int[] sfs = new int[25];
        // The index is the base-3 code minus one: (0,1,2) is 0·9 + 1·3 + 2 = 5, stored at 4, and
        // (2,2,1) is 25, stored at 24.
        sfs[5 - 1] = 2; // counts 0 1 2
        sfs[25 - 1] = 1; // counts 2 2 1
        int[][] pairs = ComputeSFSByPairOfPopulations.sfs_by_pair(sfs, 3);
        // Pairs come in the order (0,1), (0,2), (1,2), each with 3^2 = 9 cells indexed by the code
        // itself, so (2,2,1) gives (2,2) = 8 in pair 0 and (2,1) = 7 in pairs 1 and 2.
        assertEquals(3, pairs.length);
        assertEquals(9, pairs[0].length);
        assertEquals(2, pairs[0][1]);
        assertEquals(1, pairs[0][8]);
        assertEquals(2, pairs[1][2]);
        assertEquals(1, pairs[1][7]);
        assertEquals(2, pairs[2][5]);
        assertEquals(1, pairs[2][7]);
    }

    @Test
    void smallNumericHelpers() {
        assertEquals(120, Factorial.fact(5));
        assertEquals(1, Factorial.fact(0));
        ArrayList<ValueValue> pairs = new ArrayList<>(Arrays.asList(new ValueValue(1, 3), new ValueValue(2, -1)));
        // A null comparator sorts by ValueValue's natural order, which is expected to put (2, -1)
        // ahead of (1, 3).
        pairs.sort(null);
        assertEquals(2, pairs.get(0).getValueOne());

        // With a second argument of 0 the sample is expected to equal the first, even with null as
        // the random source.
        assertEquals(0.5, new GaussianDistribution(0.5, 0).nextSample(null));
        // A last argument of 1 selects the first component and 0 the second.
        MixtureDistributions mixture = new MixtureDistributions(new GaussianDistribution(1, 0), new GaussianDistribution(2, 0), 1);
        assertEquals(1.0, mixture.nextSample(null));
        assertEquals(2.0, new MixtureDistributions(new GaussianDistribution(1, 0), new GaussianDistribution(2, 0), 0).nextSample(null));

        assertArrayEquals(new int[]{2, 2, 2}, new RandomMultinomial(new double[]{0, 0, 1, 0}).sample(3));
        int[] draws = new RandomMultinomial(new double[]{0.5, 0.5, 0, 0}).sample(1000);
        long ones = Arrays.stream(draws).filter(d -> d == 1).count();
        assertEquals(1000, Arrays.stream(draws).filter(d -> d < 2).count());
        // For 1000 fair draws the count of ones has a standard deviation near 16, so a margin of
        // 100 almost never fails by chance.
        assertEquals(500, ones, 100);
    }

    @Test
    void theSmallProgramsPrintTheirResults() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The finally block puts System.out back even if one of the main methods throws.
        System.setOut(new PrintStream(printed, true));
        try {
            HR.main(new String[0]);
            MutationList.main(new String[0]);
            soldetia.run.genomicRegion.Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals(String.join(System.lineSeparator(), "-1.0", "[1 A C, 3 A C, 20 A C, 100 A C]", "2", "13", ""), printed.toString());
    }
}
