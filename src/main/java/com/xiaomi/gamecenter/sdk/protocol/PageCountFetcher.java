/*
 * Fetches a page's JSON with a GET request and reads an integer threshold from it. Every failure
 * path returns 0: a null result, a thrown HTTP call, unparseable JSON, or a missing threshold key.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import cn.com.evteria.basetool.io.HttpExecutor;
import cn.com.evteria.basetool.io.HttpResult;
import cn.com.evteria.basetool.io.QHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageCountFetcher {

    public PageCountFetcher(Context context) {
        this.context = context;
    }

    private Context context;

    private static String pageUrl = "http://app.gamecenter.example/contentapi/page/json/data/1064";

    public final int fetchCount() {
        int size = 0;
        QHttpRequest request = QHttpRequest.create(pageUrl, QHttpRequest.RequestMethod.GET, null, null, false);
        HttpResult response;
        try {
            // The call waits for HttpExecutor.execute to return, so fetchCount blocks its caller
            // for the whole request.
            response = HttpExecutor.execute(context, request);
            if (response == null) {
                return size;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return size;
        }
        try {
            // The bytes are decoded with the platform default charset through new String.
            JSONObject jsonObject = new JSONObject(new String(response.getData()));
            if (jsonObject.has(ProtocolKeys.thresholdKey)) {
                // A threshold value that is not numeric also yields 0, because optInt falls back
                // to 0.
                size = jsonObject.optInt(ProtocolKeys.thresholdKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return size;
    }

}
