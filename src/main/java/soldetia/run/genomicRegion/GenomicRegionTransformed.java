package soldetia.run.genomicRegion;

/**
 * A region's windows after a transformation, with the parameters that produced the region.
 */
public class GenomicRegionTransformed {

    private final InputOutput inputOutput;
    /**
     * The parameters can be replaced later, while the windows stay fixed.
     */
    private double[] parameters;

    public GenomicRegionTransformed(InputOutput inputOutput, double[] parameters) {
        this.inputOutput = inputOutput;
        // The array is kept as given, so later changes by the caller show here.
        this.parameters = parameters;
    }

    public InputOutput getInputOutput() {
        return inputOutput;
    }

    public double[] getParameters() {
        return parameters;
    }

    public void setParameters(double[] parameters) {
        this.parameters = parameters;
    }
}
