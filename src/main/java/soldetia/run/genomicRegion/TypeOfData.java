package soldetia.run.genomicRegion;

/**
 * A data set of genomic regions: regions go in, one row of output per region comes out.
 */
public interface TypeOfData {

    public boolean add(GenomicRegionsStoringSFSCHAR region);

    public int getNumberOfRegions();

    public double[][] getOutput();
}
