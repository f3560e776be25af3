package com.ixmebex.tracking;

import java.net.HttpURLConnection;

/**
 * Hands HttpUrlConnectionClient its connection; every call returns the same one.
 */
public interface ConnectionProvider {

    HttpURLConnection getConnection();
}
