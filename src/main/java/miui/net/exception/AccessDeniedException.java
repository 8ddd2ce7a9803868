/*
 * Checked exception that carries only a caller-supplied message, with no cause.
 */
package miui.net.exception;

public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
