/*
 * Adds one four-individual combination to an array spectrum and prints the channel index that
 * combination maps to.
 */
package soldetia.run.genomicRegion;

import plink.util.base_conversion.BaseConversion;

public class Test {
    public static void main(String[] args){
        SFSCHAR_Array ss = new SFSCHAR_Array(4);
        int[] combination = new int[]{0, 1, 1, 2};
        ss.add(combination);
        
        int v = BaseConversion.conversion_from_base_to_decimal(combination, 3) - 1;
        
        System.out.println(v);
    }
}
