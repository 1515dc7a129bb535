/*
 * Checked exception carrying only a message, used for invalid or missing model parameters.
 */
package soldetia;

public class ParameterException extends Exception {

    public ParameterException(  String message) {
        super(message);
    }

}
