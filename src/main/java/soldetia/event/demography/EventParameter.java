/*
 * Models one historical event that moves lineages from a source deme to a sink deme and sets a new
 * size and growth rate. getFastSimcoal2Model renders it as one fastsimcoal2 event line, with the
 * size written as the ratio of new to previous size. Demography reads the migrants value to decide
 * when a new migration matrix is needed. It then records that matrix index through setMigr_matrix.
 */
package soldetia.event.demography;

import soldetia.ParameterException;
import soldetia.parameter.Parameter;

/**
 * An event changing size, migrants and growth rate between a source and a sink
 */
public class EventParameter extends Event{
    // previous size
    protected Parameter previousSize;
    // new size
    protected Parameter new_size;
    // migrants
    protected Parameter migrants;
    // new growth rates
    protected Parameter new_growth_rate;
    
    /**
     * 
     * @param time>=0
     * @param source>=0
     * @param sink >=0
     * @param migrants>=0
     * @param previousSize >=0
     * @param newSize >=0
     * @param new_growth_rate 
     * @param migr_matrix
     * @throws ParameterException if migr_matrix < 0
     */
    public EventParameter(Parameter time, int source, int sink, Parameter migrants, Parameter previousSize, Parameter newSize, Parameter new_growth_rate, int migr_matrix
    ) throws ParameterException{
        // setTime also marks the parameter as a time through set_is_time, so the field should not
        // be assigned directly.
        setTime(time);
        setSource(source);
        setSink(sink);
        setMigrants(migrants);
        setNew_size(newSize);
        setNew_growth_rate(new_growth_rate);
        // This is the only step that validates, throwing ParameterException when the matrix index
        // is negative.
        setMigr_matrix(migr_matrix);
        setPreviousSize(previousSize);
    }
    @Override
    public Event copy(){
        try{
            // Each Parameter is copied, so the new event does not share parameter objects with
            // this one; the matrix index is carried as is.
            return new EventParameter(this.time.copy(),this.source,this.sink,this.migrants.copy(),this.previousSize.copy(),this.new_size.copy(),this.new_growth_rate.copy(),this.migr_matrix);    
        }catch(ParameterException pe){
            // A construction failure yields null rather than a copy.
            return null;
        }
    }
    /**
     * 
     * @param previousSize 
     */
    public void setPreviousSize(Parameter previousSize) {
        this.previousSize = previousSize;
    }
    
    /**
     * 
     * @param migrants 
     */
    public final void setMigrants(Parameter migrants) {
        this.migrants = migrants;
    }
    
    /**
     * 
     * @param new_growth_rate 
     */
    public void setNew_growth_rate(Parameter new_growth_rate) {
        this.new_growth_rate = new_growth_rate;
    }
    
    /**
     * 
     * @param new_size 
     */
    public void setNew_size(Parameter new_size) {
        this.new_size = new_size;
    }
     /**
     * 
     * @return migrants
     */
    public Parameter getMigrants() {
        return migrants;
    }
    /**
     * 
     * @return new growth rate
     */
    public Parameter getNew_growth_rate() {
        return new_growth_rate;
    }
    
    /**
     * 
     * @return new new_size
     */
    public Parameter getNew_size() {
        return new_size;
    }
    /**
     * 
     * @return s copy of the string to print of this event
     * @throws ParameterException 
     */
    @Override
    public String getFastSimcoal2Model() throws ParameterException{
        try{
        double newS = new_size.getValue().doubleValue();
        double prevS = previousSize.getValue().doubleValue();
        
        // The ratio is double division, so it never throws: new 500 over previous 1000 gives 0.5,
        // and a previous size of 0 gives Infinity or NaN.
        double ratioSize = (newS)/(prevS);
        StringBuilder builder = new StringBuilder();
        // intValue truncates the time, so 120.7 is written as 120.
        int t = this.time.getValue().intValue();
        // Fields follow the header written by Demography; migrants and growth rate are appended
        // through their own toString, not getValue.
        builder.append(t).append(" ").append(source).append(" ").append(sink).append(" ").append(migrants).append(" ").append(ratioSize).append(" ").append(new_growth_rate).append(" ")
                .append(migr_matrix).append("\n");
        return builder.toString();
        }catch (Exception ex){
            // The time's name goes to standard error, then the same exception is rethrown to the
            // caller.
            System.err.println(this.time.getName());
            throw ex;
        }
    } 
    @Override
    public String toString(){
        try{
        // This builds the same line as the model but returns a message instead of throwing when a
        // value cannot be read.
        double ratioSize = (new_size.getValue().doubleValue())/(previousSize.getValue().doubleValue());
        
        StringBuilder builder = new StringBuilder();
        builder.append(this.time.getValue().intValue()).append(" ").append(source).append(" ").append(sink).append(" ").append(migrants).append(" ").append(ratioSize).append(" ").append(new_growth_rate).append(" ")
                .append(migr_matrix).append("\n");
        return builder.toString();
        }catch(ParameterException ex){
            return "sizes have not been initialized!";
        }
       
    }
    
}
