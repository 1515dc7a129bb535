/*
 * An interval from start to end on one sequence, with intersection, containment and overlap tests.
 * Its code string is fixed at construction from the starting coordinates. Equality and hashing use
 * that code, so they stay tied to the original coordinates even after setStart or setEnd.
 */
package soldetia.data;

import java.util.Objects;

public class FragmentSoldeTia implements Comparable<FragmentSoldeTia> {
    
    
    private int start, end;
    private String code;
    
    public FragmentSoldeTia(int start, int end) {
        
        // Start equal to end is allowed and gives a fragment of length 0.
        if (start > end) {
            
            throw new IllegalArgumentException("Start is "+start+" and end is "+end+" END MUST BE > THAN START");
            
        }
        
        this.start = start;
        this.end = end;
        this.code = start+"_"+end;
    }

    public String getCode() {
        return code;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
    
    public FragmentSoldeTia overlapped_fragment_with(FragmentSoldeTia fr) {
        
        // The intersection runs from the later start to the earlier end. For example, 10-20 with
        // 15-30 gives 15-20. For 10-20 with 25-30 the start is 25 and the end is 20, the
        // constructor throws, and null is returned.
        int st = Math.max(getStart(), fr.getStart());
        int en = Math.min(getEnd(), fr.getEnd());
        
        try {
            return new FragmentSoldeTia(st, en);
        } 
        
        catch (IllegalArgumentException m) {
        
            return null;
        }
         
        
    }
    
    public boolean contains(int position) {
        
        // Both ends are inclusive.
        return position>=start && position <=end;
        
    }
    
    public boolean overlaps(FragmentSoldeTia o) {
        
        // The comparison is strict, so 10-20 and 20-30 do not overlap, even though their
        // intersection is 20-20.
        return (start < o.end && o.start < end);
    }
    
    public boolean contains(FragmentSoldeTia o) {
        
        return start <= o.start && end >=o.end;
    }
    
    public int length() {
        
        // Fragment 10-20 has length 10, although contains accepts 11 positions.
        return end-start;
    }

    @Override
    public int compareTo(FragmentSoldeTia o) {
        
        return Integer.compare(start, o.getStart());
        
    }
    
    @Override
    public String toString() {
        return start+" "+end;
    }

    @Override
    public boolean equals(Object o) {
        
        if (o instanceof FragmentSoldeTia) {
            
            return this.getCode().equals(((FragmentSoldeTia)o).getCode());
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 47 * hash + Objects.hashCode(this.code);
        return hash;
    }
    
}
