/*
 * Holds one named individual's genotypes as one Sequence per chromosome. Each Sequence is sized
 * from the matching MutationList, so genotype index i lines up with SNP i of that list.
 */
package soldetia.data;

public class IndividualMutationList {
    
    private Sequence[] s;
    private String name;
    
    public IndividualMutationList(String name,MutationList[] m) {
        
        s = new Sequence[m.length];
        
        for (int chr = 0; chr < m.length; chr++) {
            
            // Only the size of each list is read. SNPs added to the list later do not lengthen
            // this sequence.
            s[chr] = new Sequence(m[chr]);
            
        }
        
        this.setName(name);
        
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public Sequence getSequence(int chr) {
        
        return s[chr];
        
    }
    
    @Override
    public String toString() {
        
        StringBuilder a = new StringBuilder();
        a.append(name).append("\n");
        
        for (int chr = 0; chr < s.length; chr++) {
            
            a.append(s[chr]).append("\n");
            
        }
        return a.toString();
    }
    
}
