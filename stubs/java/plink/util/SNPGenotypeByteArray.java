// Stand-in for the plink library's SNPGenotypeByteArray, which cannot be had here: only the
// members this project calls, and the constructor that builds one.
package plink.util;

/**
 * One row of a PLINK data set: a SNP and one genotype byte per individual.
 */
public class SNPGenotypeByteArray {

    private final SNP snp;
    private final byte[] genotypes;

    public SNPGenotypeByteArray(SNP snp, byte[] genotypes) {
        this.snp = snp;
        this.genotypes = genotypes;
    }

    public SNP getSnp() {
        return snp;
    }

    public byte[] getGenotypes() {
        return genotypes;
    }
}
