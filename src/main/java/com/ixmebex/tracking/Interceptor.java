package com.ixmebex.tracking;

import java.io.IOException;

import org.json.JSONException;

/**
 * One link of the request chain. A link either hands the request on with chain.proceed or
 * answers it itself, as HttpUrlConnectionClient does at the end of the chain.
 */
public interface Interceptor {

    Response intercept(Chain chain) throws IOException, JSONException;
}
