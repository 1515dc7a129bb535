/*
 * Constant parameter whose value is fixed at construction through the base setter; copying
 * rebuilds it from that value, or yields null when none was given.
 */
package soldetia.parameter;

import soldetia.ParameterException;

public class Value extends Parameter {

    public Value(Number number) {
        super.setValue(number);
    }

    @Override
    public Parameter getCopyStructure() {
        try {
            return new Value(getValue());
        } catch (ParameterException tok) {
            return null;
        }
    }

    /**
     * The structure already holds the value.
     */
    @Override
    public Parameter copy() {
        return getCopyStructure();
    }

}
