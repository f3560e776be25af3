package com.ixmebex.tracking;

/**
 * The transport for https urls; the connection it opens is an HttpsURLConnection.
 */
public class HttpsTransport extends HttpTransport {

    public HttpsTransport(String url) {
        super(url);
    }
}
