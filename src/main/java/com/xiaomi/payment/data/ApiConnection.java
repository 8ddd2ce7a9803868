/*
 * Each instance holds one url, one account's credentials and one RequestParams, which the caller
 * fills before calling requestJSON. requestJSON checks the url, encrypts the params with the
 * security value, posts them with a new HttpClient and then decrypts and parses the body. The
 * client is shut down whatever the outcome. Every failure reaches the caller as a PaymentException
 * subtype.
 */
package com.xiaomi.payment.data;

import cn.com.evteria.basetool.io.HttpClientFactory;

import com.xiaomi.payment.exception.CertificateFailureException;
import com.xiaomi.payment.exception.HttpResponseException;
import com.xiaomi.payment.exception.NetworkException;
import com.xiaomi.payment.exception.PaymentException;
import com.xiaomi.payment.exception.ServerException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the wallet payment server. Every param value is AES-encrypted with the account's
 * security token and POSTed as a form to the url, with the service token and user id as cookies.
 * The answer body is AES-encrypted with the same token and decrypts to a JSON object.
 */
public final class ApiConnection implements Connection {

    private final String url;
    private final String userId;
    private final String security;
    private final String serviceToken;
    private final RequestParams params;

    public ApiConnection(String url, String userId, String security, String serviceToken) {
        this.url = url;
        this.userId = userId;
        this.security = security;
        this.serviceToken = serviceToken;
        // RequestParams is given this connection; the params filled through getRequestParams are
        // the ones that get sent.
        this.params = new RequestParams(this);
    }

    /**
     * The same object is returned on every call, so all callers add to one set of params.
     */
    public RequestParams getRequestParams() {
        return params;
    }

    /**
     * I/O failures give NetworkException, TLS failures CertificateFailureException, a status
     * other than 200 HttpResponseException, and a body that does not decrypt to JSON
     * ServerException.
     */
    public JSONObject requestJSON() throws PaymentException {
        URL target;
        try {
            // The url is parsed here only to check it and to name it in exceptions; the POST
            // itself is built from the string.
            target = new URL(url);
        } catch (MalformedURLException e) {
            throw new NetworkException(e);
        }
        // Encryption uses the params as they stand at this call, so every put must come before
        // requestJSON.
        EncryptedRequestParams encrypted = new EncryptedRequestParams(this, params, security);
        HttpPost post = new HttpPost(url);
        post.setHeader("Cookie", "userId=" + userId + "; serviceToken=" + serviceToken);
        // A new client is made per request, and its connection manager is shut down in finally,
        // even on error.
        DefaultHttpClient client = HttpClientFactory.create();
        String body;
        try {
            StringEntity entity = new StringEntity(encrypted.toString(), "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200, including other 2xx codes, becomes HttpResponseException
            // carrying the code and url.
            if (statusCode != HttpStatus.SC_OK) {
                throw new HttpResponseException(statusCode, target);
            }
            body = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (SSLException e) {
            throw new CertificateFailureException(target, e);
        } catch (IOException e) {
            throw new NetworkException(e);
        } finally {
            client.getConnectionManager().shutdown();
        }
        // The same security value that encrypted the request decrypts the answer.
        String plain = CryptoUtils.decryptAes(body, security);
        if (plain == null) {
            throw new ServerException("cannot decrypt result");
        }
        try {
            return new JSONObject(plain);
        } catch (JSONException e) {
            throw new ServerException(e);
        }
    }
}
