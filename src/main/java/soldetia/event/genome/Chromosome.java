/*
 * Ordered list of blocks that renders as a fastsimcoal2 chromosome section: a block-count header,
 * then each block's own text in list order.
 */
package soldetia.event.genome;

import soldetia.ParameterException;
import soldetia.event.FastSimcoal2Interface;

import java.util.ArrayList;

public class Chromosome extends ArrayList<Block> implements FastSimcoal2Interface {

    @Override
    public String getFastSimcoal2Model() throws ParameterException {
        StringBuilder builder = new StringBuilder();
        builder.append("//Per chromosome: Number of linkage blocks").append("\n");
        // Count followed by a literal 0, so two blocks give "2 0".
        builder.append(this.size()).append(" ").append("0").append("\n");
        builder.append("//per Block: data type, num loci, rec. rate and mut rate + optional parameters").append("\n");
        for (Block block : this) {
            builder.append(block.getFastSimcoal2Model());
        }
        return builder.toString();
    }
    
}
