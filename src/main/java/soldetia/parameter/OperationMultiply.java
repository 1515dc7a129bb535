/*
 * Multiplies the parameter's value by every composite parameter's value and names the result by
 * joining all their names with underscores.
 */
package soldetia.parameter;

import soldetia.ParameterException;

import java.util.ArrayList;

public class OperationMultiply extends Operation {

    @Override
    public Number computeValue(Parameter parameter,
            ArrayList<Parameter> composite) throws ParameterException {
        double val = parameter.getValue().doubleValue();
        for (Parameter p : composite) {
            val *= p.getValue().doubleValue();
        }
        // With no composites the result is the parameter's own value as a double; 2 with
        // composites 3 and 4 gives 24.0.
        return val;
    }

    @Override
    public String getCompositeName(Parameter parameter,
            ArrayList<Parameter> composite) {
        StringBuilder ab = new StringBuilder();
        ab.append("multi_");
        ab.append(parameter.getName());
        composite.forEach(p -> ab.append("_").append(p.getName()));
        return ab.toString();
    }

}
