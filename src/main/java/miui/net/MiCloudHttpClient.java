/*
 * Factory for Apache DefaultHttpClient instances; each call returns a new client, so settings made
 * on one never reach another.
 */
package miui.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MiCloudHttpClient {

    private MiCloudHttpClient() {
    }

    /**
     * A new client; callers set its timeouts through getParams().
     */
    public static HttpClient newInstance() {
        return new DefaultHttpClient();
    }
}
