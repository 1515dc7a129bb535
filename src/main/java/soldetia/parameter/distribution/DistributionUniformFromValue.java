/*
 * Draws uniform numbers between two fixed Value bounds that are read on each sample. Integer
 * bounds give an int in [min, max), and Double bounds give a double in [min, max).
 * is_value_in_range checks a closed interval, and sd() gives range / sqrt(12). The log-scale
 * subclass reuses the bounds, the range check and this sampling.
 */
package soldetia.parameter.distribution;

import soldetia.ParameterException;
import soldetia.parameter.Value;

import java.util.Random;

public class DistributionUniformFromValue extends Distribution {

    /**
     * Protected so the log-scale subclass can copy the bounds.
     */
    protected final Value min, max;

    public DistributionUniformFromValue(Value min_v, Value max_v) {

        min = min_v;
        max = max_v;
    }

    @Override
    public boolean is_value_in_range(Number v) {

        // Both ends are included, and a bound that fails to read counts as 0.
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
    public Value sd() {
        double range = 0;
        try {
            range = max.getValue().doubleValue() - min.getValue().doubleValue();
        } catch (ParameterException tok) {
            throw new IllegalArgumentException("I cannot compute the range");
        }
        // Example: bounds 2 and 8 give a range of 6, so sqrt(36 / 12) is about 1.732.
        return new Value(Math.pow((1.0 / 12) * Math.pow(range, 2), 0.5));
    }

    @Override
    public DistributionUniformFromValue copy() {

        return new DistributionUniformFromValue((Value) min.copy(), (Value) max.copy());
    }

    @Override
    public String toString() {

        return "U(" + min + "," + max + ")";
    }

    @Override
    public Number sample() throws ParameterException {
        Random r = new Random();

        Number parameter_from_a = min.getValue();
        if (parameter_from_a == null) {
            throw new ParameterException("Parameter min is null");
        }

        Number parameter_from_b = max.getValue();
        if (parameter_from_b == null) {
            throw new ParameterException("Parameter max is null");
        }

        if (parameter_from_a instanceof Integer && parameter_from_b instanceof Integer) {
            // The upper bound is excluded. If max is not above min, Random.nextInt throws
            // IllegalArgumentException.
            return r.nextInt(((Integer) parameter_from_b) - ((Integer) parameter_from_a)) + ((Integer) parameter_from_a);
        }

        if (parameter_from_a instanceof Double && parameter_from_b instanceof Double) {
            return r.nextDouble() * ((Double) parameter_from_b - (Double) parameter_from_a) + (Double) parameter_from_a;
        }

        // Mixed types, such as an Integer min with a Double max, end here.
        throw new ParameterException("Parameter min is of type " + parameter_from_a.getClass() + " and "
                + "Parameter max is of type " + parameter_from_b.getClass());
    }

}
