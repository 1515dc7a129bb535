/*
 * Channel-by-window float matrix with cell writes, cell, whole and channel-subset reads, the
 * variable channels, and a statistics hook.
 */
package soldetia.run.genomicRegion;

import java.util.ArrayList;

public interface InputOutput {

    public int getN_channel();

    public int getN_windows();

    public boolean put(int channel, int window, float value);

    public float get(int channel, int window);

    public float[][] get(int[] channel);

    public ArrayList<Integer> getVariable_channels();    

    public float[][] get();

    public void computeStatsNeededForThisImplementation(); 
}
