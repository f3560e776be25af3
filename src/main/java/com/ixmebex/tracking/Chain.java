/*
 * The link an interceptor calls to pass a request on to the next one.
 */
package com.ixmebex.tracking;

import java.io.IOException;

import org.json.JSONException;

public interface Chain {

    Response proceed(Request request) throws IOException, JSONException;
}
