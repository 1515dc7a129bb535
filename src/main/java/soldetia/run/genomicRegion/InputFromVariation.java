/*
 * Loads one region; copy yields a fresh instance for another region.
 */
package soldetia.run.genomicRegion;

public interface InputFromVariation {

    public void load(GenomicRegionsStoringSFSCHAR gr);
    
    public InputFromVariation copy();
}
