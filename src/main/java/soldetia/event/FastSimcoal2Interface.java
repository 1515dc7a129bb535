package soldetia.event;

import soldetia.ParameterException;

/**
 * The object can produce the model for fast simcoal 2
 */
public interface FastSimcoal2Interface {
    
    /**
     * @return The model for fast simcoal 2 
     * @throws soldetia.ParameterException
     */
    public String getFastSimcoal2Model() throws ParameterException;

}
