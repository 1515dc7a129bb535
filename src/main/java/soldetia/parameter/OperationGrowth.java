/*
 * Computes a growth rate from a present size (the parameter), a past size (composite element 0)
 * and a time span (element 1), and builds a name from the same three.
 */
package soldetia.parameter;

import soldetia.ParameterException;

import java.util.ArrayList;

public class OperationGrowth extends Operation {

    @Override
    public Number computeValue(Parameter parameter,
            ArrayList<Parameter> composite) throws ParameterException {
        double size_present = parameter.getValue().doubleValue();
        double size_past = composite.get(0).getValue().doubleValue();
        double time_present_to_past = composite.get(1).getValue().doubleValue();
        // Equals ln(present/past)/time; present 200, past 100 and time 10 give ln 2 / 10, about
        // 0.069.
        return -Math.log(size_past / size_present)/ time_present_to_past;
    }

    @Override
    public String getCompositeName(Parameter parameter,
            ArrayList<Parameter> composite) {
        String size_present = parameter.getName();
        String size_past = composite.get(0).getName();
        String time_present_to_past = composite.get(1).getName();
        return "growth_" + size_past + "_" + size_present + "_" + time_present_to_past;
    }

}
