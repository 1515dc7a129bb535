/*
 * Base class for named numeric parameters that hold an optional value, which can be set once,
 * cleared or overridden. Each one also keeps a list of other parameters that a pluggable Operation
 * combines with it, multiplying by default. Subclasses supply getCopyStructure, and copy fills
 * that structure with the current value. Reading a missing value throws ParameterException, which
 * toString turns into "null".
 */
package soldetia.parameter;

import soldetia.ParameterException;

import java.util.ArrayList;

public abstract class Parameter extends ParameterMaster {

    public abstract Parameter getCopyStructure();

    protected boolean isComposite = false;
    protected Number value = null;
    protected int[] populations_that_define_the_parameter = null;
    /**
     * The getter returns this list itself, so callers that add to it change this parameter's
     * composite.
     */
    protected ArrayList<Parameter> parameters_to_generate_composited = new ArrayList<>();
    protected Operation operation = new OperationMultiply();

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public void addParameter_to_generate_composited(Parameter composited) {
        parameters_to_generate_composited.add(composited);
    }

    public ArrayList<Parameter> getParameters_to_generate_composited() {
        return parameters_to_generate_composited;
    }

    /**
     * Delegates to the current operation; with the default multiply and an empty list, this
     * returns this parameter's own value.
     */
    public Number get_composite_value() throws ParameterException {
        return operation.computeValue(this, parameters_to_generate_composited);
    }

    public String get_composite_name() {
        return operation.getCompositeName(this, parameters_to_generate_composited);
    }

    public int number_of_composited_parameters() {
        return parameters_to_generate_composited.size();
    }

    public void setPopulations_that_define_the_parameter(int[] populations_that_define_the_parameter) {
        this.populations_that_define_the_parameter = populations_that_define_the_parameter;
    }

    public int[] getPopulations_that_define_the_parameter() {
        return populations_that_define_the_parameter;
    }

    public Number getValue() throws ParameterException {
        if (value == null) {
            throw new ParameterException("NULL parameter " + getName());
        }
        return value;
    }

    public void deleteValue() {
        value = null;
    }

    public void setValue(Number value) {
        // A value is stored only while none is held; otherwise the old one stays and a warning
        // goes to standard error, so call deleteValue first or use overrideValue.
        if (this.value == null) {
            this.value = value;
        } else {
            System.err.println("Attempting to update an updated value in Parameter!");
        }
    }

    public void overrideValue(Number value) {
        this.value = value;
    }

    @Override
    public String toString() {
        try {
            return Double.toString(getValue().doubleValue());
        } catch (ParameterException tok) {
            return "null";
        }
    }

    @Override
    public String getAStringRepresentationOfTheValue() {
        return toString();
    }

    public Parameter copy() {
        Parameter pd;
        pd = getCopyStructure();
        try {
            // When there is no value, getValue throws; the exception is swallowed and the copy is
            // returned without a value.
            pd.setValue(getValue());
        } catch (ParameterException e) {

        }
        return pd;
    }

}
