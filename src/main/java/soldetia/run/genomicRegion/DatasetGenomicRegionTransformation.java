/*
 * List of transformed regions sharing one ComputeScalage, which transforms regions both on
 * construction and on add; parameter rows map to regions by list position.
 */
package soldetia.run.genomicRegion;

import java.util.ArrayList;
import java.util.Arrays;

public class DatasetGenomicRegionTransformation extends ArrayList<GenomicRegionTransformed> implements TypeOfData {
    private final ComputeScalage cs;
    public DatasetGenomicRegionTransformation(GenomicRegionsStoringSFSCHAR[] regions, ComputeScalage cs) {

        addAll(Arrays.asList(cs.transform(regions)));
        this.cs=cs;
    }

    public DatasetGenomicRegionTransformation(ComputeScalage cs) {
        this.cs=cs;
    }
    
    
    /**
     * Row r sets the parameters of the r-th region, so output needs at least size() rows.
     */
    public void setOutput(double[][] output){
        int r=0;
       for(GenomicRegionTransformed gr:this){
           gr.setParameters(output[r]);
           r++;
       }
    }

    @Override
    public boolean add(GenomicRegionsStoringSFSCHAR e) {
        return super.add(cs.transform(e));
    }
    
    
    
    @Override
    public int getNumberOfRegions() {
        return size();
    }

    /**
     * get(0) makes an empty list throw; each preallocated row is then replaced by the array the
     * region returns.
     */
    @Override
    public double[][] getOutput() {
        double[][] output=new double[size()][get(0).getParameters().length];
        int r=0;
       for(GenomicRegionTransformed gr:this){
           output[r]=gr.getParameters();
           r++;
       }
       return output;
    }

}
