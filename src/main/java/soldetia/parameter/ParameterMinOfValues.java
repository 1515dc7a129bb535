package soldetia.parameter;

import soldetia.ParameterException;

/**
 * Reports the smallest current value among the given parameters, truncated to an int; for 3.7 and
 * 5.2 it returns 3. With no parameters the result is Integer.MAX_VALUE.
 */
public class ParameterMinOfValues extends Parameter {

    private final Parameter[] values;

    public ParameterMinOfValues(Parameter...values) {
        this.values = values;
    }

    @Override
    public Number getValue() throws ParameterException {
        int max = Integer.MAX_VALUE;
        for (Parameter p : values) {
            if (max > p.getValue().doubleValue()) {
                max = p.getValue().intValue();
            }
        }
        return max;
    }

    @Override
    public Parameter getCopyStructure() {
        return new ParameterMinOfValues(values);

    }
}
