package soldetia.event.demography;

import soldetia.ParameterException;
import soldetia.parameter.Parameter;
import soldetia.parameter.Value;

/**
 * An event that changes the migration rates between two populations
 */
public class EventParameterMigration extends Event{
    /**
     * The time is assigned directly, not through setTime, so it is not marked as a time. The event
     * starts hidden and is shown only if it is not merged into a same-time change.
     */
    public EventParameterMigration (Parameter time, int source, int sink, Parameter migrationSourceToSink, Parameter migrationSinkToSource){
        this.time = time;
        this.source = source;
        this.sink = sink;
        this.migrationSinkToSource = migrationSinkToSource;
        this.migrationSourceToSink = migrationSourceToSink;
        // deactivate the event
        this.do_not_print_the_event_in_fastSimcoal2();
    }
    // default migration rates
    private Parameter migrationSourceToSink = new Value(0.0);
    /**
     * These defaults are replaced at once by the constructor arguments, which may be null.
     */
    private Parameter migrationSinkToSource = new Value (0.0);
    
    @Override
    public Event copy(){
        return new EventParameterMigration(this.time.copy(),this.source, this.sink,migrationSourceToSink.copy(),migrationSinkToSource.copy());
    }
    public void setMigrationSourceToSink(Parameter v){
        this.migrationSourceToSink = v;
    }
    public void setMigrationSinkToSource(Parameter v){
        this.migrationSinkToSource = v;
    }
    
    /**
     * get the new migration to apply in time from the sink to the source
     * @return new migration to apply in time from the sink to the source
     */
    public Parameter getMigrationSinkToSource(){
        return this.migrationSinkToSource;
    }
    public Parameter getMigrationSourceToSink(){
        return this.migrationSourceToSink;
    }
    /**
     * This is a small fake in fastsimcoal.
     * The event keeps the size (ratio 1), moves no migrants and only switches to its migration matrix.
     * @return the new event for fastsimcoal
     * @throws ParameterException 
     */
    @Override
    public String getFastSimcoal2Model() throws ParameterException {
        StringBuilder builder = new StringBuilder();
        // The source is written as both source and sink, with 0 migrants, size ratio 1 and growth
        // 0, so the only effect is switching to this event's matrix.
        builder.append(time.getValue().intValue()).append(" ").append(source).append(" ").append(source).append(" ").append(0.0).append(" ").append(1.0).append(" ").append(0.0).append(" ").append(this.migr_matrix).append("\n");
        return builder.toString();
    }
}
