/*
 * Wraps a parameter, reuses its name, and reports its value truncated to an int minus K,
 * recomputed on each read; 7.9 with K 2 gives 5. Copies share the wrapped parameter.
 */
package soldetia.parameter;

import soldetia.ParameterException;

public class ValueMinusK  extends Parameter {

    private final Parameter parameter;
    private final int K;

    public ValueMinusK(Parameter parameter, int K) {
        this.parameter = parameter;
        this.K = K;
    }

    @Override
    public String getName() {
        return parameter.getName();
    }

    @Override
    public Number getValue() throws ParameterException {
        return parameter.getValue().intValue() - K;
    }

    @Override
    public Parameter getCopyStructure() {
        return new ValueMinusK(parameter, K);
    }

}
