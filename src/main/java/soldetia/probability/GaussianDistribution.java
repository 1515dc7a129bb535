/*
 * Draws normally distributed samples with the given mean and standard deviation from the calling
 * thread's random source.
 */
package soldetia.probability;

import soldetia.data.FragmentList;

import java.util.concurrent.ThreadLocalRandom;

public class GaussianDistribution implements RandomGenerator {

    private final double mean;
    private final double sd;

    public GaussianDistribution(double mean, double sd) {
        this.mean = mean;
        this.sd = sd;
    }

    @Override
    public double nextSample(FragmentList fr) {
        // A standard draw z becomes sd*z + mean, so z = 1 with mean 5 and sd 2 gives 7.
        return sd*ThreadLocalRandom.current().nextGaussian() + mean;
    }
    
    
}
