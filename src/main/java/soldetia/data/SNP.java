/*
 * A site given by a position and two allele characters, plus an id. Equality, hashing and ordering
 * all use position alone. SNPs with different alleles at one position therefore count as the same,
 * which MutationList relies on to refuse repeats and to look up by position.
 */
package soldetia.data;

public class SNP implements Comparable<SNP>{
    
    private int position;
    private char A;
    private char B;
    
    /**
     * The constructor leaves this at 0.
     */
    private int id;
    
    public SNP(int position,char A,char B) {
        this.setA(A);
        this.setB(B);
        this.setPosition(position);
    }
    
    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
    
    public void setA(char A) {
        this.A = A;
    }
    
    public void setB(char B) {
        this.B = B;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public char getA() {
        return A;
    }

    public char getB() {
        return B;
    }

    public int getPosition() {
        return position;
    }

    
    
    @Override
    public String toString() {
        return position+" "+A+" "+B;
                
    }

    @Override
    public boolean equals(Object o) {
        
        if (o instanceof SNP) {
            
           return getPosition() == ((SNP)o).getPosition();
           
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 59 * hash + this.position;
        return hash;
    }

    @Override
    public int compareTo(SNP o) {
        return Integer.compare(getPosition(), o.getPosition());
    }
    
}
