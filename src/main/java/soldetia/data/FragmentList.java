/*
 * Holds the fragments that fall inside one chromosome window, with each added fragment checked
 * against the window bounds. The id string is built from the chromosome and bounds, and equality
 * and hash codes use only that id, so two lists with the same window are equal whatever they hold.
 * Point lookups sort the list lazily, using a flag that add clears.
 */
package soldetia.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class FragmentList extends ArrayList<FragmentSoldeTia> implements Comparable<FragmentList>{
    
    
    private int chr;
    private final int start, end;
    /**
     * Only add resets this flag, so contains sorts again after new fragments come in through add.
     */
    boolean is_sorted = false;
    
    private String id;
    
    public FragmentList() {
        
        super();
        this.chr = -1;
        this.start = -1;
        this.end = -1;
        // The id joins chromosome, start and end with underscores, giving "-1_-1_-1" for this
        // constructor.
        this.id = chr+"_"+start+"_"+end;
        
    }
    
    public FragmentList(int chr) {
        super();
        this.chr = chr;
        start = -1;
        end = -1;
        this.id = this.chr+"_"+start+"_"+end;
    }
    
    
    public FragmentList(int chr,int start, int end) {
        this.chr = chr;
        this.start = start;
        this.end = end;
        this.id = this.chr+"_"+start+"_"+end;
    }
    
    public void setChr(int chr) {
        this.chr = chr;
        // The id must be rebuilt here because equals and hashCode read it rather than the fields.
        this.id = this.chr+"_"+start+"_"+end;
    }
    
    public String getId() {
        return id;
    }
    
    @Override
    public boolean add(FragmentSoldeTia a) {
        
        is_sorted = false;
        
        //check for consistency
        if (a.getStart() < start) {
            
            throw new IllegalArgumentException("Attempting to add a fragment where the start is out of the FragmentList");
        }
        
        if (a.getEnd() > end) {
            
            throw new IllegalArgumentException("Attempting to add a fragment where the end is out of the FragmentList");
        }
        
        return super.add(a);
    }
    
    
    public int getChr() {
        return chr;
    }
    
    public int getStart() {
        return start;
    }
    
    public int getEnd() {
    
        return end;
    }

    
    public boolean contains(GenomicPointSoldeTia p) {
        
        
        
		if (!is_sorted) {
			// Sorting by fragment start is what allows the early exit in the loop below.
			Collections.sort(this);
			is_sorted = true;
		}
		
		if (getChr() != p.getChr()) return false;
		if (!(getStart() <= p.getPosition() && getEnd() >= p.getPosition())) return false;
		
                for (FragmentSoldeTia fr:this) {
                        
                    
                        // Once a fragment starts past the point, no later fragment can hold it.
                        // For example, with fragments 10-20 and 30-40 and position 25, the second
                        // fragment stops the scan and the result is false.
                        if (fr.getStart() > p.getPosition()) {
                            
                            return false;
                            
                        }
                        
                        
			if (fr.contains(p.getPosition())) {
				
				return true;
			}
		}
		
		return false;
    }

    @Override
    public int compareTo(FragmentList o) {
        
        // Lists are compared by chromosome, then by start; the end is ignored.
        int chr_comp = Integer.compare(getChr(), o.getChr());
        
        return chr_comp==0?Integer.compare(getStart(), o.getStart()):chr_comp;
    }

    public int callableLength() {
        
        int length=0;
        for (FragmentSoldeTia fr:this) {
            
            // Each fragment adds end minus start, so 10-20 and 30-35 give 15.
            length +=fr.length();
            
        }
        
        return length;
    }
    
    public FragmentList getFragmentListInWindow(int start,int end) {
        
        
        
        // The result is a new empty list with this chromosome and the given bounds; no fragments
        // are copied into it.
        return new FragmentList(this.chr,start,end);
    }
    
    @Override
    public boolean equals(Object o) {
        
        if (o instanceof FragmentList) {
            
            return this.getId().equals(((FragmentList)o).getId());
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 43 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public String toString() {
        
        StringBuilder a = new StringBuilder();
        // For chromosome 1 and window 0-100 holding 5-10 and 20-30, the output is "1 0 100:  5 10,
        // 20 30", with two spaces after the colon.
        a.append(chr).append(" ").append(start).append(" ").append(end).append(": ");
        
        
        if (!isEmpty()) {
            a.append(" ").append(get(0));            
        }
        
        for (int e=1;e<size();e++) {
            FragmentSoldeTia ff = get(e);
            a.append(", ").append(ff.toString());
        }
        return a.toString();
    }  
}
