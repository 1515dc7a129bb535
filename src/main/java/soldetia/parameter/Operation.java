/*
 * Strategy that combines a parameter with its list of composite parameters into one numeric value
 * and a matching descriptive name.
 */
package soldetia.parameter;

import soldetia.ParameterException;

import java.util.ArrayList;

public abstract class Operation {

    public abstract Number computeValue(Parameter parameter,
            ArrayList<Parameter> composite) throws ParameterException;

    public abstract String getCompositeName(Parameter parameter,
            ArrayList<Parameter> composite);

}
