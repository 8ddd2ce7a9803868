/*
 * Splits a stored account token into its two parts. parse is the only way to build an instance, so
 * every instance has both fields taken from a two-part string.
 */
package miui.net;

import android.text.TextUtils;

/**
 * An account token of the form "authToken,security": the service token sent as a cookie and the
 * Base64 key that request data is encrypted and signed with.
 */
public final class ExtendedAuthToken {
    public final String authToken;
    public final String security;

    private ExtendedAuthToken(String authToken, String security) {
        this.authToken = authToken;
        this.security = security;
    }

    /**
     * Null when the text is empty or is not exactly two comma-separated parts.
     */
    public static ExtendedAuthToken parse(String plain) {
        if (!TextUtils.isEmpty(plain)) {
            // split drops trailing empty strings, so "abc," gives one part and is rejected, while
            // ",abc" keeps an empty first part and is accepted.
            String[] parts = plain.split(",");
            if (parts.length == 2) {
                return new ExtendedAuthToken(parts[0], parts[1]);
            }
        }
        return null;
    }
}
