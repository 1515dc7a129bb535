/*
 * ParameterDistribution with no added behavior; its constructors forward unchanged, and copies
 * made through the inherited getCopyStructure are plain ParameterDistribution instances.
 */
package soldetia.parameter;

import soldetia.parameter.distribution.Distribution;

public class ParameterValue extends ParameterDistribution {

    public ParameterValue(String name, Distribution distribution) {
        super(name, distribution);
    }

    public ParameterValue(String name, Distribution distribution, boolean this_parameter_should_be_printed_in_output) {
        super(name, distribution,this_parameter_should_be_printed_in_output);
    }

}
