/*
 * Scales each channel's pooled sums to the range -1 to 1 using that channel's smallest and largest
 * stored value. computeStatsNeededForThisImplementation finds these bounds after load, and get
 * depends on them, so get needs bounds first.
 */
package soldetia.run.genomicRegion;

import java.util.HashMap;
import java.util.Iterator;

public class InputOutput_MinMax extends InputOutput_HashTable {

    
    protected float[] min;
    protected float[] max;
    

    public InputOutput_MinMax(int pooling) {
        super(pooling);
    }

    /**
     * An unpooled table of the given size whose per-channel range is given, not computed.
     */
    public InputOutput_MinMax(int n_channel, int n_windows, float[] min, float[] max) {
        // Pooling 1 means put stores each window in its own cell.
        super(1);
        this.n_channel = n_channel;
        this.n_windows = n_windows;
        this.min = min;
        this.max = max;
    }



    @Override
    public void computeStatsNeededForThisImplementation() {

        min = new float[this.getN_channel()];
        max = new float[this.getN_channel()];
        for (int ch = 0; ch < this.getN_channel(); ch++) {
            // Max can start at 0 because only positive values are stored; a channel with no values
            // ends with both bounds 0.
            min[ch] = Float.MAX_VALUE;
            max[ch] = 0;
        }

        for (int chan = 0; chan < this.getN_channel(); chan++) {

            HashMap<Integer, Float> wins_of_chan = this.get(chan);

            try {

                Iterator<Integer> itera = wins_of_chan.keySet().iterator();
                while (itera.hasNext()) {
                    int w = itera.next();
                    float f = this.get(chan).get(w);
                    if (f < min[chan]) {
                        min[chan] = f;
                    }
                    if (f > max[chan]) {
                        max[chan] = f;
                    }
                }

            } catch (NullPointerException e) {
            }
            if (min[chan] == Float.MAX_VALUE) {
                min[chan] = 0;
            }
        }

    }

    @Override
    public float get(int channel, int window) {
        // Equal bounds, including a channel without data, give 0; a cell with no stored value
        // gives -1. Example: min 2, max 6 and value 4 give 2*(2/4)-1 = 0.
        if (min[channel] != max[channel]) {
            try {
                return 2 * ((get(channel).get(window) - min[channel]) / (max[channel] - min[channel])) - 1;
            } catch (NullPointerException tok) {
                return -1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public InputFromVariation copy() {
        return new InputOutput_MinMax(pooling);
    }

}
