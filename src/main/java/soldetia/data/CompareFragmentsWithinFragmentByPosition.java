/*
 * Orders fragment groups by chromosome byte, then by the start of each group's head fragment, so
 * that a sorted collection follows genomic order.
 */
package soldetia.data;

import java.util.Comparator;

public class CompareFragmentsWithinFragmentByPosition implements Comparator<FragmentsWithinFragment> {
    
    @Override
    public int compare(FragmentsWithinFragment o1, FragmentsWithinFragment o2) {
      
        int chr = Byte.compare(o1.getChr(), o2.getChr());
        
        if (chr == 0)
            return Integer.compare(o1.getHead().getStart(), o2.getHead().getStart());
        else
            return chr;
        
    }
}
