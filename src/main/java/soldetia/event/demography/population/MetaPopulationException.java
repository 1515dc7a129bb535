/*
 * Checked exception raised by MetaDeme for grid indices outside its bounds.
 */
package soldetia.event.demography.population;

public class MetaPopulationException extends Exception {

    public MetaPopulationException(String message) {
        super(message);
    }

}
