/*
 * Wraps another parameter and reports K minus its current value as a double, recomputed on every
 * read; for example K 10 and value 2.5 give 7.5.
 */
package soldetia.parameter;

import soldetia.ParameterException;

public class KMinusValue extends Parameter {

    private final Parameter parameter;
    private final int K;

    public KMinusValue(Parameter parameter, int K) {
        this.parameter = parameter;
        this.K = K;
    }

    @Override
    public Number getValue() throws ParameterException {
        return K - parameter.getValue().doubleValue();
    }

    @Override
    public Parameter getCopyStructure() {
        return new KMinusValue(parameter, K);
    }
}
