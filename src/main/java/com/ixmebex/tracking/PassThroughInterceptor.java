/*
 * Forwards the chain's request to the next step unchanged and returns its response, adding no
 * behavior of its own.
 */
package com.ixmebex.tracking;

import java.io.IOException;

import org.json.JSONException;

public class PassThroughInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException, JSONException {
        RealChain realChain = (RealChain) chain;
        Request request = realChain.request;
        return realChain.proceed(request);
    }
}
