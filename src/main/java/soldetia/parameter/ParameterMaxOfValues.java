package soldetia.parameter;

import soldetia.ParameterException;

/**
 * Reports the largest current value among the given parameters, truncated to an int; for 3.7 and
 * 5.2 it returns 5. With no parameters the result is Integer.MIN_VALUE.
 */
public class ParameterMaxOfValues extends Parameter {

    private final Parameter[] values;

    public ParameterMaxOfValues(Parameter...values) {
        this.values = values;
    }

    @Override
    public Number getValue() throws ParameterException {
        int max = Integer.MIN_VALUE;
        for (Parameter p : values) {
            if (max < p.getValue().doubleValue()) {
                max = p.getValue().intValue();
            }
        }
        return max;
    }

    @Override
    public Parameter getCopyStructure() {
        return new ParameterMaxOfValues(values);
    }
}
