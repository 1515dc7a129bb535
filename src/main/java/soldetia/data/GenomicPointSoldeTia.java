/*
 * A chromosome and position pair with no setters, read by FragmentList.contains and ordered by
 * chromosome and then position.
 */
package soldetia.data;

public class GenomicPointSoldeTia implements Comparable<GenomicPointSoldeTia>{
    
    
    private int chr;
    private int position;
   
    public GenomicPointSoldeTia(int chr,int position) {
        
        this.chr = chr;
        this.position = position;
    }
    
    public int getChr() {
        return chr;
    }
    
    public int getPosition() {
        return position;
    }

    @Override
    public int compareTo(GenomicPointSoldeTia o) {
        
        // Within one chromosome the position decides, so (2,500) sorts before (2,900) but after
        // (1,900).
        if (chr == o.getChr()) {
            
            return Integer.compare(position, o.position);
            
        } else {
            
            return Integer.compare(chr, o.getChr());
            
        }
    }

    @Override
    public String toString() {
        return getChr()+" "+getPosition();
    }
    
    
    
}
