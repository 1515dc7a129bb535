/*
 * Checked exception type that carries only a descriptive message string.
 */
package soldetia.event.demography.population;

public class PopulationException extends Exception {

    public PopulationException(String message) {
        super(message);
    }
}
