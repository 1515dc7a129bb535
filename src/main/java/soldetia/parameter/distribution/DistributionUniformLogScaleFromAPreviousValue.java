/*
 * Proposes a new positive value near a previous one by stepping in log10 space. sample() reads the
 * previous Parameter, asking it to redraw if reading fails, and moves its log10 by a uniform
 * offset in [-alpha, alpha). The result is clamped to the exponent bounds min and max and returned
 * as a power of ten. is_value_in_range compares a value's log10 against those same exponent
 * bounds.
 */
package soldetia.parameter.distribution;

import soldetia.ParameterException;
import soldetia.parameter.Parameter;
import soldetia.parameter.ParameterUpdatableInterface;
import soldetia.parameter.Value;

import java.util.concurrent.ThreadLocalRandom;

public class DistributionUniformLogScaleFromAPreviousValue extends Distribution {

    private final Parameter previous;
    private final Value min, max;
    /**
     * Half-width of the step, measured in powers of ten.
     */
    private final double alpha;

    public DistributionUniformLogScaleFromAPreviousValue(Parameter previous, double alpha_v, Value min_v, Value max_v) {
        min = min_v;
        max = max_v;
        alpha = alpha_v;
        this.previous = previous;
    }

    @Override
    public DistributionUniformLogScaleFromAPreviousValue copy() {
        return new DistributionUniformLogScaleFromAPreviousValue(previous.copy(), alpha, (Value) min.copy(), (Value) max.copy());
    }

    @Override
    public boolean is_value_in_range(Number v) {
         // min and max are log10 exponents, as in sample(), so log10 of v is compared with them.
         double vd = Math.log10(v.doubleValue());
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
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Number sample() throws ParameterException {
        // When the previous value cannot be read yet, it must implement
        // ParameterUpdatableInterface for this cast to succeed.
        double previous_v;
        try {
            previous_v = previous.getValue().doubleValue();
        } catch (ParameterException tok) {
            ((ParameterUpdatableInterface) previous).updateParameterValueWithDistribution();
            previous_v = previous.getValue().doubleValue();
        }        
        
         // Example: previous 100, alpha 0.5 and a draw of 0.75 give 2 + 0.5 * 0.5 = 2.25, so the
         // result before clamping is about 177.8.
         double A = Math.log10(previous_v) + alpha * (2 * ThreadLocalRandom.current().nextDouble() - 1);
         // The clamp to max comes first and the clamp to min second, so if min were above max, min
         // would win.
         A = Math.min(A, max.getValue().doubleValue());
         return Math.pow(10,Math.max(A, min.getValue().doubleValue()));
    }

}
