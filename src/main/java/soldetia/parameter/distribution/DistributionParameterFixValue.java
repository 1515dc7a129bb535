/*
 * Wraps a single Value as a distribution with no spread: every sample returns it, its standard
 * deviation is 0.0, and only that exact number is in range.
 */
package soldetia.parameter.distribution;

import soldetia.ParameterException;
import soldetia.parameter.Value;

/**
 * A distribution that always gives the value it holds.
 */
public class DistributionParameterFixValue extends Distribution {

    private final Value value;

    public DistributionParameterFixValue(Value value) {
        this.value = value;
    }

    @Override
    public Number sample() throws ParameterException {
        return value.getValue();
    }

    @Override
    public DistributionParameterFixValue copy() {
        return new DistributionParameterFixValue((Value) value.copy());
    }

    @Override
    public boolean is_value_in_range(Number v) {
        try {
            // Comparing as doubles lets 3 and 3.0 match; if the held Value cannot give a number,
            // nothing is in range.
            return v.doubleValue() == value.getValue().doubleValue();
        } catch (ParameterException e) {
            return false;
        }
    }

    @Override
    public Value sd() {
        return new Value(0.0);
    }

    @Override
    public String toString() {
        return "F(" + value + ")";
    }
}
