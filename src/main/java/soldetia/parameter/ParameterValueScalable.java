/*
 * Parameter sampled from a uniform distribution whose scaled form divides its value by another
 * parameter's value, or multiplies by it when byMultiplying is set. The scaling parameter is
 * attached afterwards through setScalable, and getScaledName labels the result.
 */
package soldetia.parameter;

import soldetia.ParameterException;
import soldetia.parameter.distribution.DistributionUniformFromParameterValue;

public class ParameterValueScalable extends ParameterDistribution {

    private ParameterDistribution scaleBy;

    public ParameterValueScalable(String name, DistributionUniformFromParameterValue distribution) {
        super(name, distribution);
    }

    public ParameterValueScalable(String name, DistributionUniformFromParameterValue distribution, boolean byMultiplying) {
        super(name, distribution);
        this.byMultiplying = byMultiplying;
    }

    public ParameterValueScalable(String name, DistributionUniformFromParameterValue distribution,
            boolean this_parameter_should_be_printed_in_output, boolean byMultiplying) {
        super(name, distribution, this_parameter_should_be_printed_in_output);
        this.byMultiplying = byMultiplying;
    }
    /**
     * Stays false unless a constructor sets it, so the two-argument constructor scales by
     * division.
     */
    private boolean byMultiplying = false;

    public void setScalable(ParameterDistribution scaleBy) {
        this.scaleBy = scaleBy;
    }

    public ParameterDistribution getScalable() {
        return scaleBy;
    }

    @Override
    public Parameter getCopyStructure() {
        // The print flag is not passed on, so the copy prints by default; the scaling parameter is
        // shared by reference, not copied.
        ParameterValueScalable pd = new ParameterValueScalable(getName(), (DistributionUniformFromParameterValue) get_Distribution(), byMultiplying);
        pd.setScalable(scaleBy);
        return pd;
    }

    /**
     * Value 10 with scaleBy 2 gives 5.0 by division and 20.0 by multiplication; null comes back
     * when either value is missing.
     */
    public Number getScaledValue() {
        if (byMultiplying) {
            try {
                return super.getValue().doubleValue() * scaleBy.getValue().doubleValue();
            } catch (ParameterException tok) {
                return null;
            }
        }
        try {
            return super.getValue().doubleValue() / scaleBy.getValue().doubleValue();
        } catch (ParameterException tok) {
            return null;
        }
    }

    public String getScaledName() {
        StringBuilder builder = new StringBuilder();
        // Requires setScalable first; the name is the scaler's name, then "#", then this
        // parameter's name.
        builder.append(getScalable().getName()).append("#").append(getName());
        return builder.toString();
    }

}
