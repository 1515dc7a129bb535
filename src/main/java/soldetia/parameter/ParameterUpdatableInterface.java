/*
 * Contract for parameters that draw a fresh value from their distribution.
 */
package soldetia.parameter;

import soldetia.ParameterException;

public interface ParameterUpdatableInterface {

    public void updateParameterValueWithDistribution() throws ParameterException;

}
