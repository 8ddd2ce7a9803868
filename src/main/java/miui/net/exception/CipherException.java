/*
 * Checked exception taking a message, optionally with a wrapped underlying cause.
 */
package miui.net.exception;

public class CipherException extends Exception {
    public CipherException(String message) {
        super(message);
    }

    public CipherException(String message, Throwable e) {
        super(message, e);
    }
}
