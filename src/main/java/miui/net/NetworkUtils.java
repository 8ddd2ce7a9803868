/*
 * Builds signed, encrypted requests to a remote service and decodes its encrypted replies into
 * JSON. A request starts at the GET or POST entry point, passes through addRetryParameters, which
 * adds encrypted retry fields, and then through getSignature, which signs the parameters sorted by
 * name. The signature pair is appended only afterwards, so it is never part of its own input. GET
 * sends every parameter in the query string through appendUrl, while POST sends them as a UTF-8
 * form body with the optional data object encrypted. Both attach a Cookie header from getCookies
 * and hand the reply stream to decodeData, which Base64-decodes it and decrypts it with the
 * token's security key.
 */
package miui.net;

import android.accounts.Account;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import miui.net.exception.MiCloudServerException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class NetworkUtils {
    /**
     * SQL collation fragment padded with spaces so it can be concatenated straight into a clause.
     */
    public static final String COLLATE_NOCASE = " COLLATE NOCASE ";
    public static final String HTTPHOST_FAMILY_V1 = "http://preview.photocloud.example/mic/v1/gallery";
    public static final String HTTPHOST_GALLERY_V1 = "http://galleryapi.photocloud.example/mic/v1/gallery";
    public static final String HTTPHOST_GALLERY_V1_1 = "http://preview.photocloud.example/mic/v1.1/gallery";
    public static final int HTTP_REQUEST_TIMEOUT_MS = 30000;
    public static final int HTTP_URL_LENGTH_LIMIT = 1024;
    public static final String JSON_STATUS_CUSTOM = "custom";
    public static final String JSON_STATUS_DELETED = "deleted";
    public static final String JSON_STATUS_PURGED = "purged";
    public static final String JSON_STATUS_TEMP = "temp";
    public static final String JSON_TAG_ALBUM_ID = "albumId";
    public static final String JSON_TAG_BROKENS_VERSION = "version";
    public static final String JSON_TAG_CKEY = "ckey";
    public static final String JSON_TAG_CODE = "code";
    public static final String JSON_TAG_CONTENT = "content";
    public static final String JSON_TAG_DATA = "data";
    public static final String JSON_TAG_DATA_MODIFIED = "dataModified";
    public static final String JSON_TAG_DATA_TAKEN = "dataTaken";
    public static final String JSON_TAG_DESCRIPTION = "description";
    public static final String JSON_TAG_EXIF_INFO = "exifInfo";
    public static final String JSON_TAG_FAMILY_ID = "familyId";
    public static final String JSON_TAG_FILENAME = "fileName";
    public static final String JSON_TAG_FILE_EXISTS = "fileExists";
    public static final String JSON_TAG_FILTER_TAG = "filterTag";
    public static final String JSON_TAG_GROUP_ID = "groupId";
    public static final String JSON_TAG_ID = "id";
    public static final String JSON_TAG_KSS = "kss";
    public static final String JSON_TAG_LAST_PAGE = "lastPage";
    public static final String JSON_TAG_LIMIT = "limit";
    public static final String JSON_TAG_LIST = "list";
    public static final String JSON_TAG_NEED_RE_REQUEST = "needReRequest";
    public static final String JSON_TAG_RETRY_AFTER = "retryAfter";
    public static final String JSON_TAG_RETRY_TIME = "retry";
    public static final String JSON_TAG_SIGNATURE = "signature";
    public static final String JSON_TAG_STAT = "stat";
    public static final String JSON_TAG_STATUS = "status";
    public static final String JSON_TAG_SYNC_TAG = "syncTag";
    public static final String JSON_TAG_TAG = "tag";
    /**
     * Has the same key text as JSON_TAG_DATA, so both constants refer to one JSON field.
     */
    public static final String JSON_TAG_THUMBNAIL_DATA = "data";
    public static final String JSON_TAG_THUMBNAIL_HEIGHT = "height";
    public static final String JSON_TAG_THUMBNAIL_IDS = "ids";
    public static final String JSON_TAG_THUMBNAIL_IS_URL = "isUrl";
    public static final String JSON_TAG_THUMBNAIL_WIDTH = "width";
    public static final String JSON_TAG_TYPE = "type";
    public static final String JSON_TYPE_GROUP = "group";
    public static final String JSON_TYPE_IMAGE = "image";
    public static final String JSON_TYPE_VIDEO = "video";
    private static final String TAG = "NetworkUtils";
    /**
     * Gates the extra debug logging. This declaration is its only assignment here, so those
     * branches stay off unless it is changed.
     */
    private static boolean DBG = false;

    private NetworkUtils() {}

    /**
     * Adds the retry count only when retryTime is positive and the re-request flag only when it is
     * true, each value encrypted with the token's key before it joins the parameters that get
     * signed. token must be non-null whenever either is added. With retryTime 0 and needReRequest
     * false the list is unchanged and token is never read.
     */
    private static void addRetryParameters(ArrayList<NameValuePair> postParams, int retryTime, boolean needReRequest, ExtendedAuthToken token) {
        if (retryTime > 0) {
            postParams.add(new BasicNameValuePair(JSON_TAG_RETRY_TIME, encodeData(token.security, Integer.toString(retryTime))));
        }
        if (needReRequest) {
            // Inside this branch the flag is always true, so the value sent is the encrypted text
            // true.
            postParams.add(new BasicNameValuePair(JSON_TAG_NEED_RE_REQUEST, encodeData(token.security, String.valueOf(needReRequest))));
        }
    }

    /**
     * Appends each pair as name=value, with the value URL-encoded in UTF-8 and the name left as
     * is. A question mark is added only when the url has none, and an ampersand precedes a pair
     * unless the builder already ends in a question mark. For example, base /list with pairs a=1
     * and b=x y yields /list?a=1&b=x+y, while base /list?k=v gets &a=1 added.
     */
    public static String appendUrl(String url, List<NameValuePair> postParams) {
        try {
            if (url == null) {
                throw new NullPointerException("origin is not allowed null");
            }
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?")) {
                builder.append("?");
            }
            // postParams must be non-null. An empty list returns the base, plus a trailing
            // question mark when the base had none.
            for (int i = 0; i < postParams.size(); i++) {
                if (builder.charAt(builder.length() - 1) != '?') {
                    builder.append("&");
                }
                builder.append(postParams.get(i).getName());
                String value = postParams.get(i).getValue();
                builder.append("=");
                // A null value makes URLEncoder.encode throw, and the exception is rethrown
                // unchecked.
                builder.append(URLEncoder.encode(value, "UTF-8"));
            }
            String result = builder.toString();
            if (DBG) {
                Log.d(TAG, "result url length is: " + result.length());
            }
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads the whole stream as text, decrypts it and returns the plaintext. Lines are joined
     * without their line breaks, so a body wrapped across lines still Base64-decodes as one block.
     * Closing the reader in finally closes the stream on every path.
     */
    public static String decodeData(String security, InputStream stream) throws IOException, BadPaddingException, IllegalBlockSizeException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 1024);
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            reader.close();
        }
        // Builds the cipher in DECRYPT_MODE from the same security string that encodeData uses in
        // ENCRYPT_MODE, so text from encodeData can be read back here with the same key.
        Cipher cipher = CloudCoder.newAESCipher(security, Cipher.DECRYPT_MODE);
        try {
            return new String(cipher.doFinal(Base64.decode(sb.toString(), Base64.NO_WRAP)));
        } catch (IllegalArgumentException e) {
            if (DBG) {
                Log.d(TAG, "base64 decode failed, content : " + sb.toString());
            }
            throw new IOException();
        }
    }

    /**
     * Reverses decodeData: takes the UTF-8 bytes, encrypts them with the cipher for security, and
     * Base64-encodes the result without line wrapping so it fits in a single form or query value.
     * A null data throws NullPointerException through sneakyThrow.
     */
    public static String encodeData(String security, String data) {
        try {
            return Base64.encodeToString(CloudCoder.newAESCipher(security, Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds one Cookie header carrying the token's authToken as serviceToken and the account name
     * as userId; neither value is escaped.
     */
    public static Header getCookies(Account account, ExtendedAuthToken extendedAuthToken) {
        return new BasicHeader("Cookie", "serviceToken=" + extendedAuthToken.authToken + "; userId=" + account.name);
    }

    /**
     * Signs and sends a GET whose parameters all travel in the query string, then parses the
     * decrypted reply as a JSON object. The caller's postParams list is changed in place: retry
     * fields and the signature are appended, so passing the same list to a second call would sign
     * a list that already holds a signature.
     */
    public static JSONObject getFromXiaomi(String url, ArrayList<NameValuePair> postParams, Account account, ExtendedAuthToken token, int retryTime, boolean needReRequest) {
        try {
            if (postParams == null) {
                postParams = new ArrayList<>();
            }
            addRetryParameters(postParams, retryTime, needReRequest, token);
            // The signature covers the caller's pairs and the retry fields but not itself. It is
            // computed over the url before appendUrl adds the query string.
            String signature = getSignature(HttpMethod.GET, url, postParams, token.security);
            postParams.add(new BasicNameValuePair(JSON_TAG_SIGNATURE, signature));
            return new JSONObject(httpGetRequestWithDecodeData(appendUrl(url, postParams), getCookies(account, token), token.security));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same setup as Network.getHttpClient: 30 seconds each to connect, to wait on the socket and
     * to get a connection from the manager, with a new client made on every call.
     */
    public static HttpClient getHttpClient() {
        HttpClient client = MiCloudHttpClient.newInstance();
        HttpParams p = client.getParams();
        HttpConnectionParams.setConnectionTimeout(p, 30000);
        HttpConnectionParams.setSoTimeout(p, 30000);
        ConnManagerParams.setTimeout(p, 30000L);
        return client;
    }

    /**
     * Puts the pairs in a TreeMap so the signature sees them sorted by name, whatever order the
     * list has. With duplicate names only the last value survives, and a null list signs an empty
     * map. The method is passed by its enum name, GET or POST.
     */
    public static String getSignature(HttpMethod method, String url, ArrayList<NameValuePair> postParams, String security) {
        TreeMap<String, String> map = new TreeMap<>();
        if (postParams != null) {
            for (NameValuePair pair : postParams) {
                map.put(pair.getName(), pair.getValue());
            }
        }
        return CloudCoder.generateSignature(method.name(), url, map, security);
    }

    /**
     * Returns the raw, unbuffered body stream on 200, and the caller must read and close it. The
     * url goes to HttpGet as given, so it must already be encoded.
     */
    public static InputStream httpGetRequest(String url, Header cookies) {
        try {
            HttpGet request = new HttpGet(url);
            request.addHeader(cookies);
            if (DBG) {
                Log.d(TAG, "http get url : " + url);
                Log.d(TAG, "http get cookies : " + (cookies != null ? cookies.getName() : null));
            }
            HttpResponse response = getHttpClient().execute(request);
            int responseCode = response.getStatusLine().getStatusCode();
            // Status handling matches httpPostRequest: 200 returns the stream, a code accepted by
            // the server-exception check raises that exception, and anything else raises a bare
            // IOException.
            if (responseCode == 200) {
                return response.getEntity().getContent();
            }
            if (MiCloudServerException.isMiCloudServerException(responseCode)) {
                Log.d(TAG, "Server error: " + responseCode + " " + response.getStatusLine());
                throw new MiCloudServerException(responseCode);
            }
            Log.d(TAG, "Server error: " + responseCode + " " + response.getStatusLine());
            throw new IOException();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Sends the GET and decrypts the whole reply with security. Reading the stream to its end in
     * decodeData also closes it.
     */
    public static String httpGetRequestWithDecodeData(String url, Header cookies, String security) throws IOException, BadPaddingException, IllegalBlockSizeException {
        return decodeData(security, httpGetRequest(url, cookies));
    }

    /**
     * Before the entity is set, its Content-Type is copied onto the request as an explicit header.
     * A null entity gives a POST with no body and no such header, and null cookies leave out the
     * Cookie header.
     */
    public static InputStream httpPostRequest(String url, HttpEntity entity, Header cookies) {
        try {
            HttpPost request = new HttpPost(url);
            if (entity != null) {
                request.addHeader(entity.getContentType());
                request.setEntity(entity);
            }
            if (cookies != null) {
                request.addHeader(cookies);
            }
            if (DBG) {
                Log.d(TAG, "http post url : " + url);
                Log.d(TAG, "http post cookies : " + (cookies != null ? cookies.getName() : null));
            }
            HttpResponse response = getHttpClient().execute(request);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200) {
                return response.getEntity().getContent();
            }
            if (MiCloudServerException.isMiCloudServerException(responseCode)) {
                Log.d(TAG, "Server error: " + responseCode + " " + response.getStatusLine());
                throw new MiCloudServerException(responseCode);
            }
            Log.d(TAG, "Server error: " + responseCode + " " + response.getStatusLine());
            throw new IOException();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String httpPostRequestWithDecodeData(String url, HttpEntity entity, Header cookies, String security) throws IOException, BadPaddingException, IllegalBlockSizeException {
        return decodeData(security, httpPostRequest(url, entity, cookies));
    }

    /**
     * Signs and sends a POST whose parameters go in a UTF-8 form body. A non-null data object is
     * turned into JSON text and encrypted under the data key. As in the GET path, postParams is
     * changed in place, in the order retry fields, then data, then signature, so the signature
     * covers everything added before it. The decrypted reply must be a JSON object, or the
     * JSONObject constructor throws.
     */
    public static JSONObject postToXiaomi(Context context, ArrayList<NameValuePair> postParams, String url, JSONObject data, Account account, ExtendedAuthToken token, int retryTime, boolean needReRequest) {
        try {
            if (postParams == null) {
                postParams = new ArrayList<>();
            }
            addRetryParameters(postParams, retryTime, needReRequest, token);
            if (data != null) {
                // The literal key here is the same text as JSON_TAG_DATA.
                postParams.add(new BasicNameValuePair("data", encodeData(token.security, data.toString())));
            }
            String signature = getSignature(HttpMethod.POST, url, postParams, token.security);
            postParams.add(new BasicNameValuePair(JSON_TAG_SIGNATURE, signature));
            Header cookies = getCookies(account, token);
            // Only the url is logged, never the parameters or the cookies.
            Log.d(TAG, "POST URL:" + url);
            return new JSONObject(httpPostRequestWithDecodeData(url, new UrlEncodedFormEntity(postParams, "UTF-8"), cookies, token.security));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * getSignature passes these by enum name, so renaming a constant changes every signature
     * computed with it.
     */
    public enum HttpMethod {
        GET,
        POST
    }
}
