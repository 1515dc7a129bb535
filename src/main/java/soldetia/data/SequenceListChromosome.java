/*
 * A list of Byte values that adds nothing to ArrayList.
 */
package soldetia.data;

import java.util.ArrayList;

public class SequenceListChromosome extends ArrayList<Byte>{
    
    public SequenceListChromosome() {
        super();
    }
}
