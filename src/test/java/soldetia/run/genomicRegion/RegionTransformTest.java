/*
 * Tests how windows of joint-SFS counts become scaled tensors for learning. The region helper
 * builds a two-population region with one window per count, which is enough to trace min-max
 * scaling, local Moran's I, pooling windows by N, scaling across versus within regions, datasets
 * that keep one parameter row per region, matrix input and Gaussian blur. Each expected value is
 * worked out by hand from the counts given.
 */
package soldetia.run.genomicRegion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import soldetia.SmallModel;
import soldetia.util.ComputeSFSByWindow;

class RegionTransformTest {

    /** Two populations; channel 0 holds the given count in each window. */
    private static GenomicRegionsStoringSFSCHAR region(double[] params, int... counts) {
        ArrayList<SFSCHAR> windows = new ArrayList<>();
        for (int c : counts) {
            SFSCHAR_Array w = new SFSCHAR_Array(2);
            // Only channel 0 is filled, so every other channel holds zeros.
            w.addCombination(0, c);
            windows.add(w);
        }
        return new GenomicRegionsStoringSFSCHAR(new ComputeSFSByWindow(2), windows, params);
    }

    @Test
    void regionsAreScaledThroughComputeScalage() {
        GenomicRegionsStoringSFSCHAR gr = region(new double[]{1.0}, 1, 3, 5, 7);
        GenomicRegionTransformed minMax = new ComputeScalage(new InputOutput_MinMax(1)).transform(gr);
        InputOutput io = minMax.getInputOutput();
        // Two populations of two genes give 3 × 3 cells less the first and last, so 7 channels.
        assertEquals(7, io.getN_channel());
        // Counts 1 to 7 map linearly onto -1 to 1: 3 becomes -1 + 2 × (3 - 1) / 6 = -1/3.
        assertArrayEquals(new float[]{-1, -1 / 3f, 1 / 3f, 1}, io.get(new int[]{0})[0], 1e-6f);
        // a channel with no counts is constant and reads 0
        assertEquals(0, io.get(1, 0));
        // Parameters pass through unchanged.
        assertArrayEquals(new double[]{1.0}, minMax.getParameters());

        // window 2 (1/3) times its neighbours 0, 1 and 3 (-1 - 1/3 + 1)
        InputOutput moran = new ComputeScalage(new InputOutput_MinMax_LocalMoransI(1)).transform(gr).getInputOutput();
        // The neighbours sum to -1 - 1/3 + 1 = -1/3, and times 1/3 this gives -1/9.
        assertEquals(-1 / 9f, moran.get(0, 2), 1e-6f);
        assertEquals(0, moran.get(0, 0));

        // windows pooled two by two and left as counts; the fifth makes no whole block
        InputOutput_Scaled_By_N byN = (InputOutput_Scaled_By_N) new ComputeScalage(new InputOutput_Scaled_By_N(2)).transform(region(null, 1, 3, 5, 7, 9)).getInputOutput();
        // Pairs (1, 3) and (5, 7) give 4 and 12, with N = 4 + 12 = 16; 9 is dropped.
        assertEquals(2, byN.getN_windows());
        assertArrayEquals(new float[]{4, 12}, byN.get()[0]);
        assertEquals(16.0, byN.N);

        // regions scaled together share the range 1..7 of channel 0; scaled alone, 1..3
        GenomicRegions[] regions = new GenomicRegions[2];
        for (int r = 0; r < 2; r++) {
            // Region 0 holds counts 1 and 3, region 1 holds 5 and 7.
            regions[r] = new GenomicRegions(new ComputeSFSByWindow(2), region(null, 1 + 4 * r, 3 + 4 * r).getSfs_in_window().toArray(new SFSCHAR[0]), null);
        }
        // Scaled together over 1 to 7, the count 3 becomes -1/3; scaled alone over 1 to 3, it
        // becomes 1.
        assertEquals(-1 / 3f, new ComputeScalageBetweenRegionsInRangeMinusOne_to_One().transform(regions)[0].getInputOutput().get(0, 1), 1e-6f);
        assertEquals(1, new ComputeScalageWithinRegionInRangeMinusOne_to_One().transform(regions)[0].getInputOutput().get(0, 1));
    }

    @Test
    void datasetKeepsOneOutputRowPerRegion() {
        ComputeScalage cs = new ComputeScalage(new InputOutput_MinMax(1));
        DatasetGenomicRegionTransformation data = new DatasetGenomicRegionTransformation(
                new GenomicRegionsStoringSFSCHAR[]{region(new double[]{1, 2}, 1, 2)}, cs);
        // Adding appends a second region after the one given to the constructor.
        data.add(region(new double[]{3, 4}, 2, 1));
        assertEquals(2, data.getNumberOfRegions());
        // Output rows follow region order.
        assertArrayEquals(new double[][]{{1, 2}, {3, 4}}, data.getOutput());
        // Each region is scaled on its own range: the counts 2 and 1 put the 2 of window 0 at the
        // top, 1.
        assertEquals(1, data.get(1).getInputOutput().get(0, 0));
        data.setOutput(new double[][]{{-1, 0.5}, {0, 0}});
        // Setting the output writes each row back as its region's parameters.
        assertArrayEquals(new double[]{0, 0}, data.get(1).getParameters());
        assertArrayEquals(new short[]{1, 0}, CategoriesDatasetGenomicRegion.computeCategories(data.getOutput()));
    }

    @Test
    void matrixInputOutputFindsTheVariableChannels() {
        InputOutput_Matrix m = new InputOutput_Matrix(new float[][]{{1, 1}, {0, 2}});
        // Row 0 is constant (1, 1), so only channel 1 varies.
        assertEquals("[1]", m.getVariable_channels().toString());
        assertArrayEquals(new float[]{0, 2}, m.get(new int[]{1})[0]);
        // put(channel, window, value).
        m.put(0, 1, 5);
        assertEquals(5, m.get(0, 1));
    }

    @Test
    void blurWeighsNeighbouringWindows() {
        // w = exp(-1² / 2) is the weight of a window one step away at width 1.
        double w = Math.exp(-0.5);
        // Window 0 has only a right neighbour, so the weights sum to 1 + w; the middle window has
        // two neighbours, giving 1 + 2w.
        assertEquals((1 + 3 * w) / (1 + w), region(null, 1, 3, 5).blur(1)[0][0], 1e-12);
        assertEquals((w + 3 + 5 * w) / (1 + 2 * w), region(null, 1, 3, 5).blur(1)[0][1], 1e-12);

        // windows computed from a database: sites 0 1 and 0 1 fall in window 0, 1 1 in window 2
        GenomicRegions regions = new GenomicRegions(new ComputeSFSByWindow(2),
                SmallModel.database(3000, new int[]{10, 900, 2500}, new int[][]{{0, 1}, {0, 1}, {1, 1}}), 1000, null);
        assertEquals(3, regions.getTheNumberOfWindows());
        assertEquals(7, regions.getNumberOfChannels());
        // With width 0 there is no smoothing; pair (0, 1) is full cell 0 × 3 + 1 = 1 (channel 0),
        // and pair (1, 1) is cell 4 (channel 3).
        assertArrayEquals(new double[]{2, 0, 0}, regions.blur(0)[0]);
        assertArrayEquals(new double[]{0, 0, 1}, regions.blur(0)[3]);
    }
}
