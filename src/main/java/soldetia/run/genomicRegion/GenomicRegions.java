/*
 * Holds one region as an array of per-window SFSCHAR counts plus a parameter vector, built either
 * from given windows or by flattening the per-fragment windows that ComputeSFSByWindow produces.
 * Cell reads address a channel and a window, and blur returns a channel-by-window matrix smoothed
 * along the windows with Gaussian weights.
 */
package soldetia.run.genomicRegion;

import soldetia.data.IndividualMutationListDatabase;
import soldetia.run.StoreSimulation;
import soldetia.util.ComputeSFSByWindow;

public class GenomicRegions implements StoreSimulation{
    protected ComputeSFSByWindow csf;
    protected SFSCHAR[] sfs_in_window;
    protected final int number_of_windows;
    protected double[] params;

    public GenomicRegions(ComputeSFSByWindow csf,SFSCHAR[] sfs_in_window, double[] params) {
        this.sfs_in_window = sfs_in_window;
        this.number_of_windows = sfs_in_window.length;
        this.params = params;
        this.csf=csf;
    }

        
    /**
     * Flattens the per-fragment windows that csf computes into one array, keeping fragment order.
     */
    public GenomicRegions(ComputeSFSByWindow csf,IndividualMutationListDatabase inds, int window_size,double[] params) {
        this.csf=csf;
        SFSCHAR[][] sfs_in_window_by_fragment=csf.sfsByWindow(window_size, inds);
        
        int n=0;
        for(SFSCHAR[] s:sfs_in_window_by_fragment)
            n+=s.length;
        
        this.sfs_in_window=new SFSCHAR[n]; 
        
        int count=0;
        for(SFSCHAR[] s:sfs_in_window_by_fragment)
            for(SFSCHAR ss:s){
                sfs_in_window[count]=ss;
                count++;
            }
        
        this.number_of_windows = this.sfs_in_window.length;
        this.params = params;
    }

    
    
    public double[] getParams() {
        return params;
    }

    public void setParams(double[] params) {
        this.params = params;
    }
    
    public int getNumber_of_windows() {
        return number_of_windows;
    }

    public SFSCHAR[] getSfs_in_window() {
        return sfs_in_window;
    }
    
    public int getNumberOfChannels(){
        // Reads the first window, so an empty region throws; the channel count is taken from that
        // window only.
        return sfs_in_window[0].getNumberOfChannels();
    }
    
    public int getTheNumberOfWindows(){
        return sfs_in_window.length;
    }
    
    /**
     * Arguments come channel first, while the array is indexed by window first.
     */
    public char getSFSofCell(int ch, int w){
        return this.sfs_in_window[w].getSfs(ch);
    }
    
    /**
     * Each output cell is a weighted mean of the windows within window_size_for_blur of ww, with
     * weight exp(-d^2/2) at distance d; windows past either end are skipped and the mean divides
     * by the weights actually used, so edges are not pulled toward zero. Example: radius 1 at ww=0
     * of three windows uses windows 0 and 1 with weights 1 and about 0.607.
     */
    public double[][] blur(int window_size_for_blur){
        int nn =sfs_in_window[0].getNumberOfChannels();
        double[][] window_blur=new double[nn][sfs_in_window.length];
        for(int sfs_pattern=0;sfs_pattern<nn;sfs_pattern++)
            for(int ww=0;ww<sfs_in_window.length;ww++){
                double v=0,we=0;
                for(int i=ww-window_size_for_blur;i<=ww+window_size_for_blur;i++){
                    if(i<0 || i>=sfs_in_window.length) continue;
                    double wel=Math.exp(-Math.pow(i-ww,2)/2);
                    v+=wel*sfs_in_window[i].getSfs(sfs_pattern);
                    we+=wel;
                }
                window_blur[sfs_pattern][ww]=v/we;
            }
        return window_blur;
    }

    
}
