/*
 * Source of random numbers drawn one at a time, given a fragment list.
 */
package soldetia.probability;

import soldetia.data.FragmentList;

public interface RandomGenerator {
    public double nextSample(FragmentList fr);
}
