/*
 * Common contract for the distributions here: draw a sample, copy itself, test a value against its
 * bounds and report its spread.
 */
package soldetia.parameter.distribution;

import soldetia.ParameterException;
import soldetia.parameter.Value;

public abstract class Distribution {
    abstract public Number sample() throws ParameterException;

    abstract public Distribution copy();

    abstract public boolean is_value_in_range(Number v);

    abstract public Value sd();
}
