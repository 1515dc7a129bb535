package soldetia.event.demography;

import soldetia.ParameterException;
import soldetia.parameter.Parameter;

import java.util.ArrayList;

/**
 * A named time, with the populations whose Ne changes at this time
 */
public class EventTime extends Event{
    public EventTime (String name, Parameter time){
        this.name = name;
        this.setTime(time);
    }
    private final String name;
    
    @Override
    public Event copy(){
        EventTime copy = new EventTime(this.name, this.time.copy());
        copy.which_populations_is_affecting.addAll(which_populations_is_affecting);
        return copy;
    }
    
    /**
     * Which population this time is affecting?
     */
    private final ArrayList<Integer> which_populations_is_affecting = new ArrayList<>();
    /**
     * This field is never read or written in the shown code.
     */
    private int k ;
    /**
     * Registers a population whose Ne changes at this time
     * @param pop
     * @return 
     */
    public boolean add_Population_that_Changes_Ne_at_this_time(int pop){
        return which_populations_is_affecting.add(pop);
    }
    
    public ArrayList<Integer> getWhich_populations_is_affecting(){
        return which_populations_is_affecting;
    }
    
    public String getName(){
        return name;
    }
    @Override
    public String getFastSimcoal2Model() throws ParameterException {
        // It writes no model line, so it must not be counted as printable.
        return "";
    }
    
    /**
     * Two times are equal if the value is the same!
     * @param o
     * @return 
     */
    @Override
    public boolean equals(Object o){
        // Equality uses only the int time, ignoring the name and the affected populations. An
        // unreadable time makes it false, even when compared with itself.
        boolean answer = false;
        if (o instanceof EventTime){
            int v1 = 0;
            try {
                v1 = this.getTime().getValue().intValue();
            } catch (ParameterException ex) {
                System.err.println("The time of this object has not been initialized");
                return answer;
            }
            int v2 = 0;
            try {
                v2 = ((EventTime) o).getTime().getValue().intValue();
            } catch (ParameterException ex) {
                System.err.println("The time of this object has not been initialized");
                return answer;
            }
            answer = (v1 == v2);
        }
        return answer;
    }
    
    @Override
    public int hashCode(){
        int hash = 3;
        Number v = null;
        try {
            v = this.getTime().getValue();
        } catch (ParameterException e) {
        }
        // An unreadable time adds nothing. Equal int times give equal hashes, which matches
        // equals.
        hash=37*hash+(v == null ? 0 : v.intValue());
        return hash;
    }
    
}
