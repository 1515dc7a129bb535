package soldetia.event.demography;

import soldetia.ParameterException;
import soldetia.event.FastSimcoal2Interface;
import soldetia.parameter.Parameter;

/**
 * An event can have an effect only on one of the following:
 * Ne, migration rates, growth rate
 */
public abstract class Event  implements Comparable<Event>, FastSimcoal2Interface{
    // time of the event
    protected Parameter time;
    // source of the event, >=0
    protected int source;
    // sink of the event, >=0
    protected int sink;
    // index of the migration matrix used by the event
    protected int migr_matrix;
    
    // print the event or not on fastsimcoal (used mostly for EventParameterMigration)
    protected boolean printEvent = true;
    
    /**
     * mark this event as not to be printed in fastsimcoal2
     */
    public void do_not_print_the_event_in_fastSimcoal2(){
        this.printEvent = false;
    }
    /**
     * 
     * @return true if you want to print the event in fast simcoal
     */
    public boolean getPrintEvent(){
        return printEvent;
    }
    
    
    /**
     * 
     * @param migr_matrix
     * @throws ParameterException if migr_matrix < 0
     */
    public void setMigr_matrix(int migr_matrix) throws ParameterException {
        // Only negative values are rejected; an index above the number of matrices is not checked
        // here.
        if (migr_matrix < 0) {throw new ParameterException("migr_matrix < 0");}
        this.migr_matrix = migr_matrix;
    }
    /**
     * 
     * @return migration matrix
     */
    public int getMigr_matrix() {
        return migr_matrix;
    }
    /**
     * 
     * @param time
     */
    
    public void setTime(Parameter time) {
        this.time = time;
        // The setter marks the parameter itself as a time, so the Parameter passed in is changed.
        // Subclasses that assign the field directly skip this.
        this.time.set_is_time(true);
    }
    /**
     * 
     * @return time
     */
    public Parameter getTime() {
        return time;
    }
    /**
     * 
     * @param sink
     */
    public void setSink(int sink) {
        this.sink = sink;
    }
    /**
     * 
     * @param source 
     */
    public void setSource(int source) {
        this.source = source;
    }
    /**
     * 
     * @return sink (population)
     */
    public int getSink() {
        return sink;
    }
    /**
     * 
     * @return source (population) position in the arraylist
     */
    public int getSource() {
        return source;
    }
    
    /**
     * sort the event according to the time in ascending order
     * @param o
     * @return 
     */
    @Override
    public int compareTo(Event o) {
        try {
            // Ascending by time truncated to int, so 1.2 and 1.9 compare as equal. A time that
            // cannot be read compares as equal to all others, so sort order is not reliable until
            // times have values.
            return Integer.compare(getTime().getValue().intValue(), o.getTime().getValue().intValue());
        } catch (ParameterException ex) {
            return 0;
        }
    }
    
    public abstract Event copy();
}
