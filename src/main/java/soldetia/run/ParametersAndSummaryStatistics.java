package soldetia.run;

/**
 * Class to store the simulation under the representation given by
 * {@link StringRepresentationOfSimulation}
 *
 * @see RunSimulation
 */

public class ParametersAndSummaryStatistics implements StoreSimulation{

    
    protected double[] params;
    protected double[] sstats;

    /**
     * Keeps the given arrays themselves; later changes by the caller show through the getters.
     */
    public ParametersAndSummaryStatistics(double[] params, double[] sstats) {
        this.params = params;
        this.sstats = sstats;
    }

    public double[] getParams() {
        return params;
    }

    public double[] getSstats() {
        return sstats;
    }

    

}
