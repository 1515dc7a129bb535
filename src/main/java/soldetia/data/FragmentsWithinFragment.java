/*
 * Groups a head fragment on one chromosome with a list of sub-fragments. Identity is the code
 * chromosome_start_end taken from the head. The natural order is by descending head length.
 * Density is the summed sub-fragment length divided by the head length, and it is cached after the
 * first call.
 */
package soldetia.data;

import java.util.ArrayList;
import java.util.Objects;

public class FragmentsWithinFragment extends ArrayList<FragmentSoldeTia> implements Comparable<FragmentsWithinFragment> {
    
    private final FragmentSoldeTia head;
    private final byte chr;
    private final String code;
    
    public FragmentsWithinFragment(byte chr,FragmentSoldeTia head) {
        
        super();
                
        this.head = head;
        this.chr = chr;
        this.code = chr+"_"+head.getCode();
        
    }
    
    /**
     * NaN marks the density as not yet computed.
     */
    private double density = Double.NaN;

    public String getCode() {
        return code;
    }
    
    
    public byte getChr() {
        return chr;
    }

    public FragmentSoldeTia getHead() {
        return head;
    }
    
    public double getDensity() {
        
        
        // The cached value is not cleared by later additions. For example, head 0-100 with
        // sub-fragments 0-10 and 50-70 gives 30/100 = 0.3. A zero-length head gives Infinity, or
        // NaN when the sum is also 0, and NaN is computed again on every call.
        if (Double.isNaN(density)) {
            
            density = 0d;
            
            forEach((f) -> {
                density +=f.length();
            });
            
            density /=head.length();
            
        }
        return density ;
    
    }
    
    @Override
    public String toString() {
            return this.chr+" "+this.head +" : "+super.toString();
    }

    @Override
    public int compareTo(FragmentsWithinFragment t) {
   
        // The minus sign puts the longest head first.
        return -Integer.compare(this.getHead().length(),t.getHead().length());
               
    }
    
    @Override
    public boolean equals(Object o) {
        
        if (o instanceof FragmentsWithinFragment) {
            
            return ((FragmentsWithinFragment)o).getCode().equals(getCode());
            
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 41 * hash + Objects.hashCode(this.code);
        return hash;
    }
    
    public boolean contains(int position) {
        
        // This scans only the sub-fragments, not the head, in list order.
        for (FragmentSoldeTia f:this) {
            
            if (f.contains(position)) {
                
                return true;
                
            }
            
            
        }
        return false;
    }
    
}
