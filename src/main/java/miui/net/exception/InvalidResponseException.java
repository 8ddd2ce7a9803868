/*
 * Checked exception holding just the detail message given to its constructor.
 */
package miui.net.exception;

public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
