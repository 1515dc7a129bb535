/*
 * Stores a region as a sparse channel-by-window table: the outer map is keyed by channel, the
 * inner map by pooled window, and only positive sums are kept, so absent cells stand for zero.
 * load feeds every channel of every complete pooling block through put, then calls
 * computeStatsNeededForThisImplementation so a subclass can derive what its get(channel, window)
 * needs. The get methods return those transformed values; getUntransformed returns raw pooled
 * sums.
 */
package soldetia.run.genomicRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class InputOutput_HashTable extends HashMap<Integer, HashMap<Integer, Float>> implements InputOutput, InputFromVariation {

    
    protected int n_channel;
    protected int n_windows;
    private int[] n_by_window;
    /**
     * Number of consecutive windows summed into one stored cell.
     */
    protected final int pooling;

    public InputOutput_HashTable(int pooling) {
        this.pooling=pooling;
    }


    @Override
    public void load(GenomicRegionsStoringSFSCHAR gr) {
        ArrayList<SFSCHAR> sfs_in_window=gr.getSfs_in_window();
        
        // The channel count comes from the region's ComputeSFSByWindow, not from the SFSCHAR
        // objects.
        int channels = gr.getCsf().getNumber_Of_Channels();
        this.n_channel=channels;
        // Integer division drops a trailing partial block. For example, 10 windows with pooling 3
        // gives n_windows 3, and window 9 is left out.
        this.n_windows=sfs_in_window.size()/pooling;
        this.n_by_window=new int[n_windows];
        for (int ch = 0; ch < channels; ch++) {
            int w = 0;
            // subList stops at the last complete block, so put never gets a window whose block
            // index reaches n_windows.
            for (SFSCHAR s : sfs_in_window.subList(0, n_windows * pooling)) {
                char v = s.getSfs(ch);
                // w is the raw window index and put divides it by pooling; with pooling 2, windows
                // 4 and 5 both add into block 2.
                put(ch, w, v);
                w++;
            }
        }
        computeStatsNeededForThisImplementation();
    }
    
    public int[] getN_by_window() {
        return n_by_window;
    }

    @Override
    public int getN_channel() {
        return n_channel;
    }

    @Override
    public int getN_windows() {
        return n_windows;
    }

    @Override
    public boolean put(int channel, int window, float value) {
        // Zero or negative values are not stored and return false.
        if (value > 0) {
            HashMap<Integer, Float> column = this.get(channel);
            // consecutive windows are summed into blocks of size pooling
            int w=window/pooling;
            if (column == null) {
                HashMap<Integer, Float> newColumn = new HashMap<>();
                newColumn.put(w, value);
                this.put(channel, newColumn);
                return true;
            }
            Float v = column.get(w);
            if (v == null) {
                column.put(w, (float) value);
                return true;
            }
            // Repeated puts to one block accumulate rather than overwrite.
            column.put(w, (float) (value + v));
            return true;
        }
        return false;
    }

    @Override
    public ArrayList<Integer> getVariable_channels() {
        // Holds every channel with at least one positive sum, in HashMap key order, which need not
        // be numeric order.
        return new ArrayList(this.keySet());
    }

    @Override
    /**
     * returns the whole matrix
     */
    public float[][] get() {
        // Row r belongs to the r-th channel of getVariable_channels, not to channel r; unused rows
        // and cells without a stored value stay 0. A NullPointerException leaves the rest of that
        // row unfilled.
        float[][] m = new float[n_channel][n_windows];

        ArrayList<Integer> channels = getVariable_channels();
        int r = 0;
        for (int chan : channels) {

            HashMap<Integer, Float> wins_of_chan = this.get(chan);
            try {

                Iterator<Integer> itera = wins_of_chan.keySet().iterator();

                while (itera.hasNext()) {
                    int win = itera.next();
                    m[r][win] = get(chan, win);
                }

            } catch (NullPointerException e) {
            }
            r++;
        }

        return m;
    }

    @Override
    public float[][] get(int[] channels) {
        // Cells start at -1, so a window with no stored value, or a requested channel with nothing
        // stored, reads -1; rows follow the given channel order. Example: channels {4, 0} with
        // data only in channel 0 gives an all -1 first row.
        float[][] m = new float[channels.length][getN_windows()];
        for (float[] m1 : m) {
            for (int c = 0; c < m1.length; c++) {
                m1[c] = -1;
            }
        }

        int r = 0;
        for (int chan : channels) {

            HashMap<Integer, Float> wins_of_chan = this.get(chan);
            try {

                Iterator<Integer> itera = wins_of_chan.keySet().iterator();

                while (itera.hasNext()) {
                    int win = itera.next();
                    m[r][win] = get(chan, win);
                }

            } catch (NullPointerException e) {
            }
            r++;
        }

        return m;
    }

    /**
     * A missing channel or window makes the lookup or the unboxing throw NullPointerException,
     * which is returned as 0.
     */
    public float getUntransformed(int channel, int window) {
        try {
            return get(channel).get(window);
        } catch (NullPointerException tok) {
            return 0;
        }
    }

    public float[][] getUntransformed() {
        // Same row layout as get(), but cells hold raw pooled sums.
        float[][] m = new float[n_channel][n_windows];

        ArrayList<Integer> channels = getVariable_channels();
        int r = 0;
        for (int chan : channels) {

            HashMap<Integer, Float> wins_of_chan = this.get(chan);

            try {

                Iterator<Integer> itera = wins_of_chan.keySet().iterator();

                while (itera.hasNext()) {
                    int win = itera.next();
                    m[r][win] = getUntransformed(chan, win);
                }

            } catch (NullPointerException e) {
            }
            r++;
        }

        return m;
    }

    public float[][] getUntransformed(int[] channels) {
        // Cells start at 0 here, unlike get(int[]) which starts at -1, so absent cells read 0.
        float[][] m = new float[channels.length][getN_windows()];
        for (float[] m1 : m) {
            for (int c = 0; c < m1.length; c++) {
                m1[c] = 0;
            }
        }

        int r = 0;
        for (int chan : channels) {
            HashMap<Integer, Float> wins_of_chan = this.get(chan);

            try {
                Iterator<Integer> itera = wins_of_chan.keySet().iterator();
                while (itera.hasNext()) {
                    int win = itera.next();
                    m[r][win] = getUntransformed(chan, win);
                }
            } catch (NullPointerException e) {
            }
            r++;
        }

        return m;
    }
}
