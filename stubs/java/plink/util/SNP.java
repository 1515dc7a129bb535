// Stand-in for the plink library's SNP record, which cannot be had here: only the members this
// project calls, and the constructor that builds one.
package plink.util;

/**
 * A SNP of a PLINK data set: chromosome, base-pair position and its two alleles.
 */
public class SNP {

    private final byte chromosome;
    private final int position;
    private final String A;
    private final String B;

    public SNP(byte chromosome, int position, String A, String B) {
        this.chromosome = chromosome;
        this.position = position;
        this.A = A;
        this.B = B;
    }

    public byte getChromosome() {
        return chromosome;
    }

    public int getPosition() {
        return position;
    }

    public String getA() {
        return A;
    }

    public String getB() {
        return B;
    }
}
