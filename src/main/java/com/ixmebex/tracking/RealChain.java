package com.ixmebex.tracking;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * The chain as an interceptor sees it: proceed runs the interceptor at index with a chain one
 * step on, so each link reads the request it was handed from the chain's field.
 */
public class RealChain implements Chain {

    public final List<Interceptor> interceptors;
    public final int index;
    public final Request request;

    public RealChain(List<Interceptor> interceptors, int index, Request request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    @Override
    public Response proceed(Request request) throws IOException, JSONException {
        RealChain next = new RealChain(interceptors, index + 1, request);
        return interceptors.get(index).intercept(next);
    }
}
