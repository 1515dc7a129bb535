/*
 * Mixes two generators: each sample comes from A with probability prob_A, otherwise from B, and
 * the fragment list is handed on to the chosen one.
 */
package soldetia.probability;

import soldetia.data.FragmentList;

import java.util.concurrent.ThreadLocalRandom;

public class MixtureDistributions implements RandomGenerator {

    private final RandomGenerator A;
    private final RandomGenerator B;
    private final double prob_A;

    public MixtureDistributions(RandomGenerator A, RandomGenerator B, double prob_A) {
        this.A = A;
        this.B = B;
        this.prob_A = prob_A;
    }

    @Override
    public double nextSample(FragmentList fr) {
        // nextDouble lies in [0,1), so prob_A of 1 or more always picks A.
        if (ThreadLocalRandom.current().nextDouble()<=prob_A) {
            return A.nextSample(fr);
        } else {
            return B.nextSample(fr);
        }
    }
    
    
}
