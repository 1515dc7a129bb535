/*
 * Parameter whose value is an exponential growth rate, recomputed on each read from three other
 * parameters: the present size, the past size and the time between them. It has no distribution of
 * its own, and getValue never consults the stored value.
 */
package soldetia.parameter;

import soldetia.ParameterException;

public class ParameterValueExponentialGrowth extends ParameterDistribution {

    private final ParameterDistribution NePresent, NePast, timeBetweenPresentAndPast;

    public ParameterValueExponentialGrowth(String name, ParameterDistribution NePresent,
            ParameterDistribution NePast,
            ParameterDistribution timeBetweenPresentAndPast) {
        super(name, null);
        this.NePresent = NePresent;
        this.NePast = NePast;
        this.timeBetweenPresentAndPast = timeBetweenPresentAndPast;
    }

    public ParameterValueExponentialGrowth(String name, ParameterDistribution NePresent,
            ParameterDistribution NePast,
            ParameterDistribution timeBetweenPresentAndPast, boolean this_parameter_should_be_printed_in_output) {
        super(name, null, this_parameter_should_be_printed_in_output);
        this.NePresent = NePresent;
        this.NePast = NePast;
        this.timeBetweenPresentAndPast = timeBetweenPresentAndPast;
    }

    @Override
    public Number getValue() throws ParameterException {
        double size_present = NePresent.getValue().doubleValue();
        double size_past = NePast.getValue().doubleValue();
        double time_present_to_past = timeBetweenPresentAndPast.getValue().doubleValue();
        // Equals ln(past/present)/time; present 100, past 200 and time 10 give about 0.069. Any
        // input without a value makes this throw ParameterException.
        return Math.log(size_past / size_present)/ time_present_to_past;
    }

    @Override
    public Parameter getCopyStructure() {
        // The copy is built without the print flag, so it defaults to printing.
        return new ParameterValueExponentialGrowth(getName(), NePresent, NePast, timeBetweenPresentAndPast);
    }
}
