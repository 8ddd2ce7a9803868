/*
 * Sends one stats report as an HTTP GET to the reporter's endpoint, using a prebuilt query string,
 * and runs as a Runnable on a worker queue. It is skipped when no network is available and is sent
 * at most once, with no retry.
 */
package com.xiaomi.gamecenter.sdk.report;

import cn.com.evteria.basetool.io.HttpClientFactory;

import com.xiaomi.payment.data.PaymentUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ReportTask implements Runnable {

    final StatsReporter reporter;
    private String query;

    public ReportTask(StatsReporter reporter, String query) {
        this.reporter = reporter;
        this.query = query;
    }

    /**
     * Returns true only for HTTP 200. Any exception aborts the request and yields false, and run
     * ignores the result.
     */
    private boolean sendRequest() {
        boolean result = false;
        DefaultHttpClient client = HttpClientFactory.create();
        // The query is appended as is, so any values that need URL encoding must already be
        // encoded.
        HttpGet req = new HttpGet(reporter.endpoint + "?" + query);
        try {
            HttpResponse resp = client.execute(req);
            int statusCode = resp.getStatusLine().getStatusCode();
            if (resp.getEntity() != null) {
                // Consuming the entity releases the connection's content before the client is
                // dropped.
                resp.getEntity().consumeContent();
            }
            if (statusCode == HttpStatus.SC_OK) {
                result = true;
            }
        } catch (Exception e) {
            try {
                req.abort();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @Override
    public final void run() {
        if (PaymentUtils.isNetworkAvailable(reporter.context)) {
            try {
                sendRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
