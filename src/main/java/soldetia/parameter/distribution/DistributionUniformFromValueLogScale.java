/*
 * Uniform sampling on a log10 scale: the inherited bounds are exponents, and a sample is 10 raised
 * to a uniform draw between them.
 */
package soldetia.parameter.distribution;

import soldetia.ParameterException;
import soldetia.parameter.Value;

public class DistributionUniformFromValueLogScale extends DistributionUniformFromValue {

    public DistributionUniformFromValueLogScale(Value min_v, Value max_v) {
        super(min_v, max_v);
    }
    @Override
    public String toString(){
        return "log10"+super.toString();
    }
    @Override
    public DistributionUniformFromValueLogScale copy() {
        return new DistributionUniformFromValueLogScale((Value) min.copy(), (Value) max.copy());
    }
    /**
     * The bounds are exponents, so the value's log10 is checked against them.
     */
    @Override
    public boolean is_value_in_range(Number v) {
        return super.is_value_in_range(Math.log10(v.doubleValue()));
    }
    @Override
    public Number sample() throws ParameterException{
        // Example: bounds -3.0 and 0.0 with a draw of -1.5 give about 0.0316. Integer bounds give
        // an integer exponent, so -3 yields 0.001.
        Number n = super.sample();
        return Math.pow(10,n.doubleValue());
    }
    
}
