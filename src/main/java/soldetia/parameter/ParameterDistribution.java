/*
 * Named parameter whose value is drawn by sampling a Distribution. Equality, hashing and ordering
 * all go by name, so two instances with the same name are equal whatever their distributions or
 * values.
 */
package soldetia.parameter;

import soldetia.ParameterException;
import soldetia.parameter.distribution.Distribution;

public class ParameterDistribution extends Parameter implements Comparable<ParameterDistribution>, ParameterUpdatableInterface {

    private Distribution distribution;

    public ParameterDistribution(String name, Distribution distribution) {
        setName(name);
        this.distribution = distribution;
    }

    public ParameterDistribution(String name, Distribution distribution, boolean this_parameter_should_be_printed_in_output) {
        setName(name);
        this.distribution = distribution;
        // Field initializers run before this body, so this assignment replaces the default of true
        // declared below.
        print_parameter = this_parameter_should_be_printed_in_output;
    }
    private boolean print_parameter = true;

    public boolean getPrint_parameter() {
        return print_parameter;
    }

    public Distribution get_Distribution() {
        return distribution;
    }

    public void setDistribution(Distribution distribution) {
        this.distribution = distribution;
    }

    @Override
    public void setValue(Number value) {
        // Unlike the base version, null always clears the value, even when one is already held.
        if (value == null) {
            this.value = null;
        } else {
            if (this.value == null) {
                this.value = value;
            } else {
                System.err.println("Attempting to update an updated value in ParameterDistribution! " + name);
            }
        }

    }

    @Override
    public void updateParameterValueWithDistribution() throws ParameterException {
        try {
            // If a value is already held, the sample is discarded with a warning, so the value
            // must be cleared before each new draw; any exception is logged with the name and
            // rethrown.
            Number n = distribution.sample();
            setValue(n);
        } catch (Exception e) {
            System.out.println("PROBLEM IN " + name);
            throw e;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ParameterDistribution) {
            return getName().equals(((ParameterDistribution) o).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public int compareTo(ParameterDistribution o) {
        return getName().compareTo(o.getName());
    }

    @Override
    public Parameter getCopyStructure() {
        // Built with the two-argument constructor, so the copy prints by default and starts with
        // an empty composite list and the multiply operation.
        return new ParameterDistribution(getName(), distribution);
    }

    public String getDistribution() {
        return getName() + " : " + distribution.toString();
    }

}
