/*
 * Immutable DNA block that prints its length, recombination, mutation rate and optional value as
 * one fastsimcoal2 line.
 */
package soldetia.event.genome;

public class DNA extends Block {

    private final int length;
    private final double recombination;
    private final double mutationRate;
    private final double optional_parameters;

    public DNA(int length, double recombination, double mutationRate, double optional_parameters) {
        this.length = length;
        this.recombination = recombination;
        this.mutationRate = mutationRate;
        this.optional_parameters = optional_parameters;
    }

    @Override
    public String getFastSimcoal2Model() {
        StringBuilder builder = new StringBuilder();
        // Doubles use Java's default format: DNA(1000, 1e-8, 2e-8, 0.33) yields "DNA 1000 1.0E-8
        // 2.0E-8 0.33".
        builder.append("DNA ").append(length).append(" ").append(recombination).append(" ").append(mutationRate).append(" ").append(optional_parameters).append("\n");
        return builder.toString();
    }

}
