/*
 * Holds one region as a list of per-window SFSCHAR counts with its parameter vector and the
 * ComputeSFSByWindow that produced them, which loaders query for the channel count. blur smooths
 * each channel along the windows with Gaussian weights.
 */
package soldetia.run.genomicRegion;

import soldetia.data.IndividualMutationListDatabase;
import soldetia.run.StoreSimulation;
import soldetia.util.ComputeSFSByWindow;

import java.util.ArrayList;

public class GenomicRegionsStoringSFSCHAR implements StoreSimulation{
    protected ArrayList<SFSCHAR> sfs_in_window;
    protected final int number_of_windows;
    protected double[] params;
    protected ComputeSFSByWindow csf;

    public GenomicRegionsStoringSFSCHAR(ComputeSFSByWindow csf,ArrayList<SFSCHAR> sfs_in_window, double[] params) {
        this.sfs_in_window = sfs_in_window;
        // number_of_windows is a snapshot of the list size, while getTheNumberOfWindows reads the
        // live size, so the two differ if the list returned by getSfs_in_window is changed later.
        this.number_of_windows = sfs_in_window.size();
        this.params = params;
        this.csf=csf;
    }

        
    /**
     * Concatenates the fragment window arrays into one list, keeping fragment order.
     */
    public GenomicRegionsStoringSFSCHAR(ComputeSFSByWindow csf,IndividualMutationListDatabase inds, int window_size,double[] params) {
        SFSCHAR[][] sfs_in_window_by_fragment=csf.sfsByWindow(window_size, inds);
        
        this.sfs_in_window=new ArrayList<>(); 
        
        for(SFSCHAR[] s:sfs_in_window_by_fragment)
            for(SFSCHAR ss:s)
                sfs_in_window.add(ss);
        
        this.number_of_windows = this.sfs_in_window.size();
        this.params = params;
        this.csf=csf;
    }

    

    /**
     * InputOutput_HashTable.load reads the channel count through this.
     */
    public ComputeSFSByWindow getCsf() {
        return csf;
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

    public ArrayList<SFSCHAR> getSfs_in_window() {
        return sfs_in_window;
    }
    
    public int getTheNumberOfWindows(){
        return sfs_in_window.size();
    }
    
    public char getSFSofCell(int ch, int w){
        return this.sfs_in_window.get(w).getSfs(ch);
    }
    
    /**
     * Output is indexed [channel][window]; each cell averages the windows within
     * window_size_for_blur of it with weight exp(-d^2/2), divided by the weights of the windows
     * that exist. Radius 0 returns the raw counts, and an empty list throws at get(0).
     */
    public double[][] blur(int window_size_for_blur){
        int nn =sfs_in_window.get(0).getNumberOfChannels();
        double[][] window_blur=new double[nn][sfs_in_window.size()];
        for(int sfs_pattern=0;sfs_pattern<nn;sfs_pattern++)
            for(int ww=0;ww<sfs_in_window.size();ww++){
                double v=0,we=0;
                for(int i=ww-window_size_for_blur;i<=ww+window_size_for_blur;i++){
                    if(i<0 || i>=sfs_in_window.size()) continue;
                    double wel=Math.exp(-Math.pow(i-ww,2)/2);
                    v+=wel*sfs_in_window.get(i).getSfs(sfs_pattern);
                    we+=wel;
                }
                window_blur[sfs_pattern][ww]=v/we;
            }
        return window_blur;
    }

    
}
