package soldetia.util;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Draws categories with fixed probabilities, one category index per draw.
 */
public class RandomMultinomial {

    private final double[] probabilities;

    public RandomMultinomial(double[] probabilities) {
        // The probabilities are kept as given. There must be at least one category, and they are
        // meant to sum to 1.
        this.probabilities = probabilities;
    }

    /**
     * n independent draws; each is the index of the category drawn.
     */
    public int[] sample(int n) {
        int[] draws = new int[n];
        for (int d = 0; d < n; d++) {
            double u = ThreadLocalRandom.current().nextDouble();
            int c = 0;
            double cumulative = probabilities[0];
            // Walks the cumulative probabilities; rounding leftovers fall to the last category.
            while (u >= cumulative && c < probabilities.length - 1) {
                c++;
                cumulative += probabilities[c];
            }
            draws[d] = c;
        }
        return draws;
    }
}
