/*
 * After load, totals the stored pooled sums per window, per channel and overall into n_window,
 * n_by_channel and N, while get returns each raw pooled sum unchanged.
 */
package soldetia.run.genomicRegion;

import java.util.HashMap;
import java.util.Iterator;

public class InputOutput_Scaled_By_N extends InputOutput_HashTable {

    
    protected float[] n_window;
    protected float[] n_by_channel;
    protected double N;

    public InputOutput_Scaled_By_N(int pooling) {
        super(pooling);
        // N is zeroed only here, and computeStatsNeededForThisImplementation adds to it, so a
        // second load on one instance adds to the old total.
        N=0;
    }



    @Override
    public void computeStatsNeededForThisImplementation() {

        n_by_channel = new float[this.getN_channel()];
        n_window = new float[this.getN_windows()];

        for (int chan = 0; chan < this.getN_channel(); chan++) {

            HashMap<Integer, Float> wins_of_chan = this.get(chan);

            try {

                Iterator<Integer> itera = wins_of_chan.keySet().iterator();
                while (itera.hasNext()) {
                    int w = itera.next();
                    float v = this.get(chan).get(w);
                    // w is a pooled block index below n_windows, since load stores only complete
                    // blocks.
                    n_window[w] += v;
                    n_by_channel[chan] += v;
                    N += v;
                }

            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    public float get(int channel, int window) {
            try {
                return getUntransformed(channel, window);
            } catch (NullPointerException tok) {
                return 0;
            }
        
    }

    @Override
    public InputFromVariation copy() {
        return new InputOutput_Scaled_By_N(pooling);
    }

}
