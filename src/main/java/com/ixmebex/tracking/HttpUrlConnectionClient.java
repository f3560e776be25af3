/*
 * Performs the actual HTTP exchange as the last step of an interceptor chain and normalizes every
 * outcome into a JSON string before parsing it into a Response. It takes the request from the
 * RealChain and copies the headers onto the connection from the ConnectionProvider. It then either
 * reads a GET body, or writes the request bytes as a POST and reads the reply. Non-200 statuses
 * and POST exceptions are turned into small JSON objects carrying a code, so callers see them
 * through Response.code rather than as an exception.
 */
package com.ixmebex.tracking;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUrlConnectionClient implements Interceptor {

    public final ConnectionProvider connectionProvider;

    public HttpUrlConnectionClient(ConnectionProvider delegate) {
        connectionProvider = delegate;
    }

    @Override
    public Response intercept(Chain chain) throws IOException, JSONException {

        String content = "";
        Response response = null;

        RealChain realChain = (RealChain) chain;
        Request request = realChain.request;

        // Each header is set on the connection the provider returns for that call; a null or empty
        // map skips this step.
        HashMap<String, String> requestHeaders = request.headers;
        if (null != requestHeaders && !requestHeaders.isEmpty()) {
            for (Map.Entry<String, String> pair : request.headers.entrySet()) {
                connectionProvider.getConnection().setRequestProperty(pair.getKey(), pair.getValue());
            }
        }

        // Only the exact string GET takes this branch; every other method, including lowercase
        // get, is sent as POST.
        if (request.method.equals("GET")) {
            final HttpURLConnection connection = connectionProvider.getConnection();
            InputStream is = null;
            if (null != connection) {
                try {
                    connection.setRequestMethod("GET");
                    is = connection.getInputStream();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int length = 0;
                    while ((length = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, length);
                    }
                    content = baos.toString("UTF-8");
                } catch (Exception e) {
                    // A failed GET leaves content empty, so the method returns null instead of a
                    // Response.
                    e.printStackTrace();
                } finally {
                    if (null != is) {
                        is.close();
                    }
                    try {
                        if (null != connection) {
                            connection.disconnect();
                        }
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
            }
        } else {
            // A null body makes os.write throw, which the catch below turns into code -1.
            byte[] bytes = request.body;
            final HttpURLConnection connection = this.connectionProvider.getConnection();
            OutputStream os = null;
            InputStream is = null;
            if (null != connection) {
                try {
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");

                    // 上传数据
                    os = connection.getOutputStream();
                    os.write(bytes);
                    os.flush();

                    // 返回状态码
                    int statusCode = connection.getResponseCode();

                    // 返回 json 数据
                    if (statusCode != HttpURLConnection.HTTP_OK) {
                        // A non-200 status becomes content holding only that code; for example,
                        // HTTP 404 parses to code 404 with an empty message and empty data.
                        JSONObject json = new JSONObject();
                        json.put("code", statusCode);
                        content = json.toString();
                    } else {
                        is = connection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int length;

                        while ((length = is.read(buffer)) != -1) {
                            baos.write(buffer, 0, length);
                        }
                        content = baos.toString("UTF-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during the POST becomes code -1 with the exception text as the
                    // message, so it is never read as success.
                    JSONObject json = new JSONObject();
                    json.put("code", -1);
                    json.put("message", e.toString());
                    content = json.toString();
                } finally {
                    if (null != is) {
                        is.close();
                    }
                    if (null != os) {
                        os.close();
                    }
                    try {
                        if (null != connection) {
                            connection.disconnect();
                        }
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(content)) {
            // Content that is not a JSON object makes this throw JSONException to the caller.
            // optInt defaults to 0, so a 200 reply without a code field reads as code 0.
            JSONObject json = new JSONObject(content);
            response = new Response();
            response.code = json.optInt("code");
            response.message = json.optString("message");
            response.data = json.optString("data");
        }
        return response;
    }
}
