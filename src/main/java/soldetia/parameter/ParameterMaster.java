package soldetia.parameter;

/**
 * Base of every parameter: its name, whether it is a time, and how its value is written.
 */
public abstract class ParameterMaster {

    protected String name;
    /**
     * Set by the events that use the parameter as their time.
     */
    protected boolean is_time = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_is_time(boolean is_time) {
        this.is_time = is_time;
    }

    /**
     * This is the text written for the parameter's current value.
     */
    public abstract String getAStringRepresentationOfTheValue();
}
