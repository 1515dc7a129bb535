/*
 * Draws uniform numbers between two Parameters, min and max, that are read when a sample is taken.
 * If a bound cannot be read yet, sample() makes it redraw from its own distribution and then reads
 * it again. Two Integer bounds give an int in [min, max), with the upper bound left out. Two
 * Double bounds give a double in [min, max). sd() reports the uniform standard deviation, range /
 * sqrt(12), and toString names each bound, or prints its number when it is a plain Value.
 */
package soldetia.parameter.distribution;

import soldetia.ParameterException;
import soldetia.parameter.Parameter;
import soldetia.parameter.ParameterDistribution;
import soldetia.parameter.ParameterUpdatableInterface;
import soldetia.parameter.Value;

import java.util.Random;

public class DistributionUniformFromParameterValue extends Distribution {

    private final Parameter min, max;

    public DistributionUniformFromParameterValue(Parameter min_v, Parameter max_v) {

        min = min_v;
        max = max_v;
    }

    @Override
    public boolean is_value_in_range(Number v) {

        // The interval is closed at both ends. A bound that fails to read counts as 0.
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

    
    /**
     * Example: min 0 and max 6 give a range of 6, so 36 / 12 = 3 and the square root is about
     * 1.732. A bound that cannot be read becomes an IllegalArgumentException.
     */
    @Override
    public Value sd() {
        double range = 0;
        try {
            range = max.getValue().doubleValue() - min.getValue().doubleValue();
        } catch (ParameterException tok) {
            throw new IllegalArgumentException("I cannot compute the range");
        }

        return new Value(Math.pow((1.0 / 12) * Math.pow(range, 2), 0.5));
    }

    @Override
    public DistributionUniformFromParameterValue copy() {

        // Both bounds are copied, so the new distribution does not share the Parameter objects
        // with this one.
        return new DistributionUniformFromParameterValue(min.copy(), max.copy());
    }

    @Override
    public String toString() {

        String as = "";
        String bs = "";

        if (!(min instanceof Value)) {
            as = min.getName();
            if (as == null) {
                System.out.println("kk");
            }
        } else {
            try {
                as = Double.toString(((Value) min).getValue().doubleValue());
            } catch (ParameterException tok) {
                as = "NAN";
            }
        }

        // A non-Value max is shown by its name. A Value that cannot be read is shown as NAN.
        if (!(max instanceof Value)) {
            bs = max.getName();
        } else {
            try {
                bs = Double.toString(((Value) max).getValue().doubleValue());
            } catch (ParameterException tok) {
                bs = "NAN";
            }
        }

        return "U(" + as + "," + bs + ")";
    }

    @Override
    public Number sample() throws ParameterException {
        Random r = new Random();

        Number parameter_from_a;
        try {
            parameter_from_a = min.getValue();
        } catch (ParameterException tok) {
            ((ParameterUpdatableInterface) min).updateParameterValueWithDistribution();
            parameter_from_a = min.getValue();
        }
        Number parameter_from_b;
        try {
            parameter_from_b = max.getValue();
        } catch (ParameterException tok) {
            ((ParameterDistribution) max).updateParameterValueWithDistribution();
            parameter_from_b = max.getValue();
        }

        if (parameter_from_a instanceof Integer && parameter_from_b instanceof Integer) {
            try {
                // Random.nextInt(n) returns a value in [0, n), so min 3 and max 7 give 3 to 6.
                // When max is not greater than min, n is not positive and nextInt throws
                // IllegalArgumentException.
                return r.nextInt(((Integer) parameter_from_b) - ((Integer) parameter_from_a)) + ((Integer) parameter_from_a);
            } catch (IllegalArgumentException tok) {
                // Prints both bound names and values before rethrowing, so the failing pair can be
                // seen.
                System.out.println(min.getName() + " = " + parameter_from_a + " | " + max.getName() + " = " + parameter_from_b);
                throw new IllegalArgumentException(tok.getMessage());
            }
        }

        if (parameter_from_a instanceof Double && parameter_from_b instanceof Double) {
            // A draw in [0, 1) is scaled by the width and then shifted by min.
            return r.nextDouble() * ((Double) parameter_from_b - (Double) parameter_from_a) + (Double) parameter_from_a;
        }

        throw new ParameterException("Parameter min is of type " + parameter_from_a.getClass() + " and "
                + "Parameter max is of type " + parameter_from_b.getClass());
    }

}
