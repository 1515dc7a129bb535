/*
 * For a cell whose min-max scaled value v is positive, returns v times the sum of its neighbours'
 * scaled values; every other cell reads 0.
 */
package soldetia.run.genomicRegion;

public class InputOutput_MinMax_LocalMoransI extends InputOutput_MinMax {

    public InputOutput_MinMax_LocalMoransI(int pooling) {
        super(pooling);
    }



    @Override
    public float get(int channel, int window) {
        if (min[channel] != max[channel]) {
            float v = super.get(channel, window);
            if (v > 0) {
                float t = 0;
                // The upper bound is exclusive, so window w uses w-2, w-1 and w+1 but not w+2;
                // empty neighbours add -1.
                for (int e = Math.max(window - 2, 0); e < Math.min(window + 2, getN_windows()); e++) {
                    if (e != window) {
                        t += super.get(channel, e);
                    }
                }
                return t * v;
            }
        }
        return 0;
    }

    @Override
    public InputFromVariation copy() {
        return new InputOutput_MinMax_LocalMoransI(pooling);
    }

}
