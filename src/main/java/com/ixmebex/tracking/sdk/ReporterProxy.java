package com.ixmebex.tracking.sdk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stands before a reporter and forwards every call to it; what the reporter throws comes out as
 * it was thrown.
 */
public class ReporterProxy implements InvocationHandler {

    private IReporter mReporter;

    public IReporter bind(IReporter reporter) {
        if (reporter == null) {
            return null;
        }
        mReporter = reporter;
        return (IReporter) Proxy.newProxyInstance(IReporter.class.getClassLoader(), new Class<?>[]{IReporter.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(mReporter, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
