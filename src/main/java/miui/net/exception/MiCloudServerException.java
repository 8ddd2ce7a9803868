/*
 * Checked exception carrying an HTTP status in its message; the static test decides which statuses
 * count as the server's own refusal.
 */
package miui.net.exception;

/**
 * The cloud server answered with an error status of its own (see isMiCloudServerException).
 */
public class MiCloudServerException extends Exception {
    private static final long serialVersionUID = 1L;

    public MiCloudServerException(int statusCode) {
        super("server error, status " + statusCode);
    }

    /**
     * Refusals the server sends itself: bad request (400), not authorized (401), forbidden (403),
     * not acceptable (406), and any server-side error (5xx). Other statuses are plain I/O failures.
     */
    public static boolean isMiCloudServerException(int statusCode) {
        // Integer division makes the last test match 500 to 599, e.g. 503 / 100 = 5; 404 or 200
        // match nothing here.
        return statusCode == 400 || statusCode == 401 || statusCode == 403 || statusCode == 406
                || statusCode / 100 == 5;
    }
}
