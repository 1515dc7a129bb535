/*
 * Orders fragment groups by descending density, densest first; computing the density here also
 * caches it on each group.
 */
package soldetia.data;

import java.util.Comparator;

public class FragmentsWithinFragment_Comparables_By_Density implements Comparator<FragmentsWithinFragment> {

    
    @Override
    public int compare(FragmentsWithinFragment o1, FragmentsWithinFragment o2) {
        
        return -Double.compare(o1.getDensity(), o2.getDensity());
    }

    
}
