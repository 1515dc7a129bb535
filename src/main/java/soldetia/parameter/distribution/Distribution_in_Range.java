/*
 * Interface that declares only a range check on a Number.
 */
package soldetia.parameter.distribution;

public interface Distribution_in_Range{
    
    public boolean is_value_in_range(Number v);
    
}
