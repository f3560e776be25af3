/*
 * Logs each request and, at the highest level, its response around the rest of the chain, then
 * returns the downstream response unchanged. The level is volatile, so a change made from another
 * thread is seen by later calls.
 */
package com.ixmebex.tracking;

import android.text.TextUtils;

import com.ixmebex.tracking.sdk.LogUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogInterceptor implements Interceptor {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public volatile LogLevel level = LogLevel.NONE;

    @Override
    public Response intercept(Chain chain) throws IOException, JSONException {

        RealChain realChain = (RealChain) chain;
        Request request = realChain.request;

        // At NONE nothing is logged; BASIC logs only the URL.
        if (level == LogLevel.NONE) {
            return realChain.proceed(request);
        }

        LogUtils.i("HTTP | REQUEST | URL: " + request.url);

        // Headers are logged only at exactly HEADERS, not at BODY.
        if (level == LogLevel.HEADERS) {
            LogUtils.i("HTTP | REQUEST | HEADER: " + new JSONObject(request.headers).toString());
        }

        if ((level == LogLevel.BODY) && (null != request.body)) {
            String body = new String(request.body);
            if (!TextUtils.isEmpty(body)) {
                String[] lines;
                try {
                    if (body.startsWith("{")) {
                        JSONObject jsonObject = new JSONObject(body);
                        // An indent of 4 spreads the JSON over several lines, so each line can be
                        // logged on its own.
                        body = jsonObject.toString(4);
                    } else if (body.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(body);
                        body = jsonArray.toString(4);
                    }
                } catch (JSONException e) {
                    // not valid JSON, log the body as it is
                }
                // Prefixing a separator gives a blank first element, so a body made of the two
                // lines a and b logs an empty line, then a, then b.
                lines = (LINE_SEPARATOR + body).split(LINE_SEPARATOR);
                for (String line : lines) {
                    LogUtils.i("HTTP | REQUEST | BODY: " + line);
                }
            }
        }

        Response response = realChain.proceed(request);

        if ((level == LogLevel.BODY)) {
            LogUtils.i("HTTP | RESPONSE | BODY: " + response);
        }

        return response;
    }

    public enum LogLevel {
        NONE, BASIC, HEADERS, BODY
    }
}
