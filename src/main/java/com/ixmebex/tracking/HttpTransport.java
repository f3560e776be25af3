package com.ixmebex.tracking;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Runs a request through EventReporter's interceptors, with HttpUrlConnectionClient as the last
 * link. A relative url, such as EventType.path, is put after SdkConstants.config.
 */
public class HttpTransport implements ConnectionProvider {

    public final String url;
    private HttpURLConnection connection;

    public HttpTransport(String url) {
        this.url = url.startsWith("http") ? url : SdkConstants.config + url;
    }

    /**
     * Opened on the first call; null when the url can not be opened.
     */
    @Override
    public HttpURLConnection getConnection() {
        if (connection == null) {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return connection;
    }

    public Response execute(Request request) throws IOException, JSONException {
        List<Interceptor> interceptors = new ArrayList<>(EventReporter.getInstance().interceptors);
        interceptors.add(new HttpUrlConnectionClient(this));
        return new RealChain(interceptors, 0, request).proceed(request);
    }
}
