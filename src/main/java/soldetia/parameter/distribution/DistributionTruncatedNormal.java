/*
 * Draws from a normal distribution cut to the closed interval [min, max] by rejection: it keeps
 * redrawing until a draw falls between the bounds. The mean, both bounds and the spread are
 * Parameters read at sample time. An Integer mean gives rounded integer samples. A Double mean
 * gives double samples, but only when the spread is also a Double. is_value_in_range applies the
 * same inclusive bounds to a given value.
 */
package soldetia.parameter.distribution;

import soldetia.ParameterException;
import soldetia.parameter.Parameter;
import soldetia.parameter.Value;

import java.util.concurrent.ThreadLocalRandom;

public class DistributionTruncatedNormal extends Distribution {

    private final Parameter mean;
    /**
     * Held as a Parameter, but the constructor only accepts a Value, which is what lets sd() and
     * copy() cast it back.
     */
    private final Parameter sd;
    private final Parameter min, max;

    public DistributionTruncatedNormal(Parameter mean_v, Value sd_v, Parameter min_v, Parameter max_v) {
        mean = mean_v;
        sd = sd_v;
        min = min_v;
        max = max_v;
    }

    @Override
    public Value sd() {
        return (Value) sd;
    }

    /**
     * Both bounds are inclusive. A bound that throws on reading leaves its limit at 0, and the
     * check then uses 0 in its place.
     */
    @Override
    public boolean is_value_in_range(Number v) {
        double vd = v.doubleValue();
        double mind = 0, maxd = 0;
        try {
            mind = min.getValue().doubleValue();
            maxd = max.getValue().doubleValue();
        } catch (ParameterException e) {
            /* ok */ }
        if (vd >= mind && vd <= maxd) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public DistributionTruncatedNormal copy() {

        return new DistributionTruncatedNormal(mean.copy(), (Value) sd.copy(), min.copy(), max.copy());
    }

    @Override
    public String toString() {
        return "TN(" + mean + "," + sd + "," + min + "," + max + ")";        
    }

    /*
    to get a Gaussian random number N(a,b), just multiple 
    a random number generated from Gaussian N(0,1) distribution
    by b, then added by a.
     */
    @Override
    public Number sample() throws ParameterException {

        Number parameter_from_mean = mean.getValue();
        if (parameter_from_mean == null) {
            throw new ParameterException("Parameter min is null");
        }

        Number parameter_from_sd = sd.getValue();
        if (parameter_from_sd == null) {
            throw new ParameterException("Parameter max is null");
        }

        // Integer branch: each draw is rounded to the nearest int before the bounds check, and the
        // bounds are read again on every loop pass. Example: mean 5, sd 2, bounds 0 and 10; a
        // standard draw of 1.3 gives 7.6, which rounds to 8 and is kept.
        if (parameter_from_mean instanceof Integer) {
            int v = (int) Math.round(ThreadLocalRandom.current().nextGaussian() * parameter_from_sd.doubleValue() + parameter_from_mean.doubleValue());
            while (v < min.getValue().intValue() || v > max.getValue().intValue()) {
                v = (int) Math.round(ThreadLocalRandom.current().nextGaussian() * parameter_from_sd.doubleValue() + parameter_from_mean.doubleValue());
            }            

            return v;
        }

        // Double branch: needs both mean and sd to be Double. A draw outside [min, max] is thrown
        // away and redrawn.
        if (parameter_from_mean instanceof Double && parameter_from_sd instanceof Double) {
            double v = ThreadLocalRandom.current().nextGaussian() * parameter_from_sd.doubleValue() + parameter_from_mean.doubleValue();
            while (v < min.getValue().doubleValue() || v > max.getValue().doubleValue()) {
                v = ThreadLocalRandom.current().nextGaussian() * parameter_from_sd.doubleValue() + parameter_from_mean.doubleValue();
            }
            
            return v;
        }

        // Any other pairing of number types, such as a Long mean or an Integer spread with a
        // Double mean, ends here.
        throw new ParameterException("Parameter min is of type " + parameter_from_mean.getClass() + " and "
                + "Parameter max is of type " + parameter_from_sd.getClass());
    }

}
