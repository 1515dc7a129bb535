/*
 * Maps each row of a parameter matrix to one short category; an empty matrix yields an empty
 * array.
 */
package soldetia.run.genomicRegion;

public class CategoriesDatasetGenomicRegion {

    
    public static short[] computeCategories(double[][] output){
        short[] output_kat=new short[output.length];
                    output_kat=new short[output.length];
                    
                    // category is the index of the first positive parameter (0 if none)
                    for(int e=0;e<output_kat.length;e++)
                        for(int i=0;i<output[e].length;i++)
                            if(output[e][i]>0){
                                // Example: the row {0, -1, 2.5, 3} gives category 2, the index of
                                // its first positive entry.
                                output_kat[e]=(short) i;
                                break;
                            }
        
        return output_kat;
    }
}
