/*
 * Holds one answered exchange as HttpExecutor builds it; the package-private constructor keeps
 * creation inside the io package, and getData hands out the stored array itself.
 */
package cn.com.evteria.basetool.io;

/**
 * Status code and body bytes of an answered request.
 */
public final class HttpResult {
    private final int statusCode;
    private final byte[] data;

    HttpResult(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
