/*
 * Runs one blocking HTTP exchange described by a QHttpRequest. It turns the request into an
 * HttpGet or HttpPost, copies its headers, sends it through a client from HttpClientFactory and
 * packs the status and body into an HttpResult. Each call makes and shuts down its own client, so
 * calls share nothing.
 */
package cn.com.evteria.basetool.io;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class HttpExecutor {

    private HttpExecutor() {
    }

    /**
     * Sends the request (GET, or POST with the body as UTF-8 text) with its headers and returns
     * the status and the whole body; any status is returned. Null when the exchange fails.
     */
    public static HttpResult execute(Context context, QHttpRequest request) {
        HttpRequestBase httpRequest;
        // Only POST builds an HttpPost; every other method is sent as GET.
        if (request.method == QHttpRequest.RequestMethod.POST) {
            HttpPost post = new HttpPost(request.url);
            // With a null body the POST goes out without an entity.
            if (request.body != null) {
                post.setEntity(new StringEntity(request.body, "UTF-8"));
            }
            httpRequest = post;
        } else {
            httpRequest = new HttpGet(request.url);
        }
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            httpRequest.addHeader(header.getKey(), header.getValue());
        }
        DefaultHttpClient client = HttpClientFactory.create();
        try {
            HttpResponse response = client.execute(httpRequest);
            HttpEntity entity = response.getEntity();
            // No entity gives an empty array, so the data of a returned result is never null.
            byte[] data = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
            return new HttpResult(response.getStatusLine().getStatusCode(), data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the body has been read into memory, so shutting the client down never
            // cuts a result short.
            client.getConnectionManager().shutdown();
        }
    }
}
