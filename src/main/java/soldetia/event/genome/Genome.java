/*
 * List of chromosomes rendered as fastsimcoal2 genetic data: a loci header, then for each
 * chromosome its block count followed by every block's line.
 */
package soldetia.event.genome;

import soldetia.ParameterException;
import soldetia.event.FastSimcoal2Interface;

import java.util.ArrayList;

public class Genome extends ArrayList<Chromosome> implements FastSimcoal2Interface {

    private final int numberOfChromosomes;

    public Genome(int numberOfChromosomes) {
        this.numberOfChromosomes = numberOfChromosomes;
    }

    @Override
    public String getFastSimcoal2Model() throws ParameterException {
        StringBuilder builder = new StringBuilder();
        builder.append("//Number of independent loci [chromosome]").append("\n");
        // The count is the constructor value, not size(); for example 2 prints "2 1".
        builder.append(numberOfChromosomes).append(" 1").append("\n");
        // Writes each chromosome section inline, so block counts lack the " 0" that
        // Chromosome.getFastSimcoal2Model appends.
        for (Chromosome chr : this) {
            builder.append("//Per chromosome: Number of linkage blocks").append("\n");
            builder.append(chr.size()).append("\n");
            builder.append("//per Block: data type, num loci, rec. rate and mut rate + optional parameters").append("\n");
            for (Block block : chr) {
                builder.append(block.getFastSimcoal2Model());
            }
        }
        return builder.toString();
    }

}
