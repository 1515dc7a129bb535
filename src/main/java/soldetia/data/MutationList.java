/*
 * Keeps SNPs sorted by position, with at most one SNP per position, so that indexOf can binary
 * search.
 */
package soldetia.data;

import java.util.ArrayList;
import java.util.Collections;

public class MutationList extends ArrayList <SNP>{
    

    
    public MutationList() {
        
        super();
        
    }

    @Override
    public boolean add(SNP s) {
        
        
        if (this.isEmpty())
            return super.add(s);
        
        int index = 0;

        // This walks forward to the first SNP with a larger position and returns false on an equal
        // one. Each add therefore costs a linear scan.
        while (index < size() && s.compareTo(get(index)) >= 0) {
            
            SNP in_memory = get(index);
            boolean is_repeated = in_memory.equals(s);
            if (is_repeated) {
                return false;
            }

            index++;
        }

        add(index, s);
        
        return true;
    }
    
    

    @Override
    public int indexOf(Object o) {
        
        if (o instanceof SNP) {
            
           
            // A position that is not present gives a negative insertion-point value rather than
            // -1, so callers test for a value below 0.
            return Collections.binarySearch(this, (SNP) o);
            
            
        }
        return -1;
    }
    
    
    public void addPosition(int position,char A,char B) {
        
        add(new SNP(position,A,B));
        
    
    }

     
    /**
     * This prints [1 A C, 3 A C, 20 A C, 100 A C] and then 2, since the second SNP at 20 is
     * refused.
     */
    public static void main(String args[]) {
        MutationList m = new MutationList();
        
        m.add(new SNP(20, 'A','C'));
        m.add(new SNP(20, 'A','C'));
        m.add(new SNP(100, 'A','C'));
        m.add(new SNP(1, 'A','C'));
        m.add(new SNP(3, 'A','C'));
        
        System.out.println(m);
        
        System.out.println(m.indexOf(new SNP(20, 'A','C')));
        
    }
}
