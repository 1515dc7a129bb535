/*
 * JUnit 5 tests of the site frequency spectrum classes. They cover windowed spectra for three and
 * four populations and the projection of a five-population spectrum onto its four-population
 * subsets. They also cover the char-array, hash-map and double forms of a spectrum as they add
 * sites, extract populations, parse text and scale. A site is given as one count from 0 to 2 per
 * population, with 3 marking a missing genotype, and code turns those counts into their base-3
 * number.
 */
package soldetia.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import plink.util.base_conversion.BaseConversion;

import soldetia.SmallModel;
import soldetia.data.IndividualMutationListDatabase;
import soldetia.run.genomicRegion.SFSCHAR;
import soldetia.run.genomicRegion.SFSCHAR_Array;
import soldetia.run.genomicRegion.SFSCHAR_HashMap;
import soldetia.run.genomicRegion.SFSDOUBLE;

class WindowsTest {

    @Test
    void sfsByWindowPutsEachSiteInItsWindowAndChannel() {
        // Windows of 1000 over a length of 2500 put site 10 in window 0, sites 1500 and 1600 in
        // window 1, and site 2400 in window 2.
        IndividualMutationListDatabase db = SmallModel.database(2500, new int[]{10, 1500, 1600, 2400}, new int[][]{{0, 1, 2}, {2, 2, 1}, {3, 0, 1}, {0, 0, 1}});
        SFSCHAR[][] windows = new ComputeSFSByWindow(3).sfsByWindow(1000, db);
        assertEquals(3, windows[0].length);
        // Here a channel is the base-3 code minus one: (0,1,2) has code 5, so it prints as channel
        // 4 with count 1.
        assertEquals(" 4_1", windows[0][0].toString());
        // the site with a missing genotype is left out
        assertEquals(" 24_1", windows[0][1].toString());
        assertEquals(" 0_1", windows[0][2].toString());
        // 25 is 3^3 − 2; the char forms below likewise hold 7 = 3^2 − 2 and 79 = 3^4 − 2 channels.
        assertEquals(25, new ComputeSFSByWindow(3).getNumber_Of_Channels());
    }

    @Test
    void fourPopulationWindowsAndProjection() {
        IndividualMutationListDatabase db = SmallModel.database(2500, new int[]{5, 6, 1200, 2200}, new int[][]{{0, 1, 2, 1}, {3, 0, 0, 0}, {0, 0, 0, 0}, {1, 1, 1, 1}});
        ComputeSFSFourPopsByWindow four = new ComputeSFSFourPopsByWindow(4);
        SFSCHAR[][] windows = four.sfsByWindow(1000, db);
        // the site with a missing genotype is left out; the trailing partial window has no slot,
        // and its site is left out too
        assertEquals(2, windows[0].length);
        // In the four-population class the channel is the code itself: 0·27 + 1·9 + 2·3 + 1 = 16.
        // The all-zero site at 1200 fills channel 0, so there are 3^4 = 81 channels.
        assertEquals(" 16_1", windows[0][0].toString());
        assertEquals(" 0_1", windows[0][1].toString());
        assertEquals(81, four.getNumber_Of_Channels());

        ComputeSFSFourPopsByWindow five = new ComputeSFSFourPopsByWindow(5);
        int[] sfs = new int[241];
        // code(0,1,2,1,0) = 27 + 18 + 3 = 48, so it is stored at index 47; 241 is 3^5 − 2.
        sfs[code(0, 1, 2, 1, 0) - 1] = 3;
        double[] projected = five.sfs_by_four_pops(sfs);
        // There are five subsets of four populations, each a block of 81 cells indexed by the
        // code.
        assertEquals(5 * 81, projected.length);
        // subset (0,1,2,3) holds the counts 0 1 2 1; subset (1,2,3,4) holds 1 2 1 0
        assertEquals(3.0, projected[code(0, 1, 2, 1)]);
        assertEquals(3.0, projected[4 * 81 + code(1, 2, 1, 0)]);
        // Each of the five subsets holds the 3 sites once, so the sum is 5 × 3 = 15.
        assertEquals(15.0, Arrays.stream(projected).sum());
    }

    @Test
    void sfsCharFormsAddExtractAndReadBackTheirText() {
        for (SFSCHAR sfs : new SFSCHAR[]{new SFSCHAR_Array(4), new SFSCHAR_HashMap(4)}) {
            sfs.add(new int[]{0, 1, 1, 2});
            sfs.add(new int[]{0, 1, 1, 2}, 2);
            sfs.add(new int[]{1, 0, 0, 0});
            // (0,1,1,2) has code 14 and (1,0,0,0) has code 27, so both forms print channels 13 and
            // 26 with counts 1 + 2 = 3 and 1.
            assertEquals(" 13_3 26_1", sfs.toString());
            assertEquals(4, sfs.getN());
            // populations 1 and 2 hold 1 1 (channel 3) and 0 0, which is no channel
            SFSCHAR two = (SFSCHAR) sfs.extract_populations(new int[]{1, 2});
            assertEquals(3, two.getSfs(3));
            assertEquals(0, two.getSfs(0));
            // getN counts only the sites that land in a channel: 3 of the 4 here.
            assertEquals(3, two.getN());
            assertEquals("[3]", two.get_channels_with_observations().toString());
            assertEquals(7, two.getCharRepresentation().length);
            SFSCHAR read = (SFSCHAR) sfs.getSFSOfStringRepresentation(sfs.toString(), 4);
            assertEquals(4, read.getN());
            assertEquals(3, read.getSfs(13));
            assertEquals(1, read.getSfs(26));
            assertEquals(79, read.getCharRepresentation().length);
        }
        // a spectrum built from its channels knows its populations
        SFSCHAR_Array fromChars = new SFSCHAR_Array(new SFSCHAR_HashMap(new char[]{0, 0, 0, 5, 0, 0, 0}).getCharRepresentation());
        // The 5 sits at channel 3, which is code 4 = (1,1). Population 1 alone then has count 1,
        // which is code 1, channel 0.
        assertEquals(5, fromChars.extract_populations(new int[]{1}).getSfs(0));
        char[] sfs = new char[7];
        sfs[code(1, 2) - 1] = 4;
        assertArrayEquals(new char[]{4}, SFSCHAR_Array.extract_populations(new int[]{0}, sfs));
        sfs[code(2, 1) - 1] = 1;
        // The cell of (1,2) puts a 2 in population 1, which has no channel for one population, so
        // only the 1 from (2,1) remains.
        assertArrayEquals(new char[]{1}, SFSCHAR_Array.extract_populations(new int[]{1}, sfs));
        // a channels x windows matrix keeps each window in its column
        char[][] matrix = new char[7][3];
        matrix[code(1, 2) - 1][2] = 4;
        // Rows are channels and columns are windows; the 4 in window 2 moves to channel 0 of
        // population 0.
        assertArrayEquals(new char[][]{{0, 0, 4}}, SFSCHAR_Array.extract_populations(new int[]{0}, matrix));
    }

    @Test
    void sfsDoubleScalesToFrequencies() {
        SFSDOUBLE sfs = new SFSDOUBLE(2);
        sfs.add(new int[]{0, 1});
        sfs.add(new int[]{1, 1}, 3);
        sfs.add(new int[]{0, 0});
        assertEquals(4, sfs.getN());
        // (0,1) lands at channel 0 and (1,1) lands three times at channel 3. (0,0) has no channel,
        // so N is 4 of the 5 sites added.
        assertArrayEquals(new double[]{1, 0, 0, 3, 0, 0, 0}, sfs.getSfs());
        assertArrayEquals(new double[]{3}, sfs.extract_populations(new int[]{0}).getSfs());
        sfs.scaleToFrequency();
        // scaleToFrequency divides each channel by N = 4.
        assertArrayEquals(new double[]{0.25, 0, 0, 0.75, 0, 0, 0}, sfs.getSfs());
        assertArrayEquals(new double[]{0.75}, SFSDOUBLE.extract_populations(new int[]{0}, sfs.getSfs()));
        double[][] matrix = new double[7][2];
        matrix[3][1] = 0.75;
        assertArrayEquals(new double[][]{{0, 0.75}}, SFSDOUBLE.extract_populations(new int[]{0}, matrix));
    }

    private static int code(int... digits) {
        return BaseConversion.conversion_from_base_to_decimal(digits, 3);
    }
}
