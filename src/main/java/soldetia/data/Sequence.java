/*
 * Stores one genotype byte per SNP of a chromosome, indexed as in the MutationList it was sized
 * from. The haplotype methods convert through BinaryTransformer.byteDecode and byteCode with width
 * 2.
 */
package soldetia.data;

import plink.util.base_conversion.BinaryTransformer;

public class Sequence {
    
    private byte[] s;
    
    public Sequence(MutationList m) {
        
        // The length is fixed here, and an index beyond it throws ArrayIndexOutOfBoundsException.
        s = new byte[m.size()];
        
    }
    
    public void setGenotype(int i, byte g) {
        
        s[i] = g;
        
    }
    
    public byte getGenotype(int i) {
        return s[i];
    }
    
    public void set_haplotypes_at_SNP(int i,byte[] hap) {
        
        s[i] = (byte)BinaryTransformer.byteDecode(hap);
        
    }
    
    public byte[] getHaplotype(int i) {
        
        return BinaryTransformer.byteCode(s[i], 2);
        
    }
    
    @Override
    public String toString() {
        StringBuilder a = new StringBuilder();
        for (byte g:s) {
            a.append(g).append(" ");
        }
        
        return a.toString();
    }
}
