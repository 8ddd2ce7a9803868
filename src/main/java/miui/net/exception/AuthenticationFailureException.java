/*
 * Checked exception whose only state is the message passed at construction.
 */
package miui.net.exception;

public class AuthenticationFailureException extends Exception {
    public AuthenticationFailureException(String message) {
        super(message);
    }
}
