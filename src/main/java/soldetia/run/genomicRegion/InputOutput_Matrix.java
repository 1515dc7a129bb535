/*
 * Dense channel-by-window matrix behind the InputOutput contract, with reads and writes going
 * straight to the array. Built from an array, it marks each channel with positive variance as
 * variable; built empty, it has no variable channels, and put adds none.
 */
package soldetia.run.genomicRegion;

import java.util.ArrayList;

public class InputOutput_Matrix implements InputOutput {

    private final float[][] m;
    private final int n_channel;
    private final int n_windows;

    public InputOutput_Matrix(int n_channel,int n_windows) {
        this.n_channel = n_channel;
        this.n_windows = n_windows;
        this.m=new float[n_channel][n_windows];
    }
    
    /**
     * Keeps the caller's array rather than a copy, so later changes show in both; m needs at least
     * one row.
     */
    public InputOutput_Matrix(float[][] m) {
        this.m = m;
        this.n_channel=m.length;
        this.n_windows=m[0].length;
        for(int ch=0;ch<n_channel;ch++){
            double mean=0,mean2=0;
            for(int w=0;w<n_windows;w++){
                mean+=m[ch][w];
                mean2+=Math.pow(m[ch][w],2);
                
            }
            mean/=n_windows;
            mean2/=n_windows;
            // Variance as mean of squares minus squared mean: {0, 2} gives 2 - 1 = 1, so it is
            // variable; {1, 1} gives 0.
            mean2-=Math.pow(mean,2);
            if(mean2>0)
                variable_channels.add(ch);
        }
    }

    /**
     * Java runs this initializer before the constructor body, so the list exists when the
     * constructor adds to it.
     */
    private ArrayList<Integer> variable_channels= new ArrayList<>();
    
    @Override
    public float[][] get() {
       return m;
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
        m[channel][window]=value;
        return true;
    }

    @Override
    public float get(int channel, int window) {
        return m[channel][window];
    }

    @Override
    public float[][] get(int[] channels) {
        float[][] m = new float[channels.length][n_windows];
        int r=0;
        for (int chan : channels) {
            for(int w=0;w<n_windows;w++)
                m[r][w] = get(chan, w);
            r++;
        }
        return m;
    }

    @Override
    public ArrayList<Integer> getVariable_channels() {
        return variable_channels;
    }

    @Override
    public void computeStatsNeededForThisImplementation() {
        
    }
    
    
}
