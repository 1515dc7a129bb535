/*
 * Builds one transformed region per raw region, in input order, by loading the region into a copy
 * of a template table and pairing that table with the region's parameters.
 */
package soldetia.run.genomicRegion;

public class ComputeScalage {
    private final InputOutput_HashTable io;

    public ComputeScalage(InputOutput_HashTable io) {
        this.io = io;
    }

    public GenomicRegionTransformed[] transform(GenomicRegionsStoringSFSCHAR[] regions){
        GenomicRegionTransformed[] grt=new GenomicRegionTransformed[regions.length];
        int c=0;
        for(GenomicRegionsStoringSFSCHAR gr:regions){
            grt[c]=transform(gr);
            c++;
        }
        
        return grt;
    }
    
    public GenomicRegionTransformed transform(GenomicRegionsStoringSFSCHAR gr) {
        // In the shown subclasses, copy returns a new empty table with the same pooling, so loaded
        // regions never share cells and the template itself stays unloaded.
        InputOutput_HashTable ioC=(InputOutput_HashTable) io.copy();
        ioC.load(gr);
        return new GenomicRegionTransformed(ioC, gr.getParams());
    }
}
