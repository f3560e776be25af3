/*
 * Runs report requests off the calling thread and turns each result into a success or failure
 * report. send hands handleResponse to the shared ReportExecutor pool. handleResponse picks an
 * HTTPS or plain HTTP transport by the URL prefix and executes the request. When data is present
 * it parses it by the callback's declared type argument, then reports through the TianJiReporter
 * callback fields. getInstance lazily builds one shared reporter whose interceptor list holds a
 * pass-through step and a body-level log step.
 */
package com.ixmebex.tracking;

import android.text.TextUtils;

import com.ixmebex.tracking.sdk.LogUtils;
import com.ixmebex.tracking.tianji.TianJiReporter;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventReporter {

    public List<Interceptor> interceptors = new ArrayList<>();

    public static volatile EventReporter instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * built reporter, and the second check inside the lock stops two threads from both creating
     * one.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    LogInterceptor logInterceptor = new LogInterceptor();
                    logInterceptor.level = LogInterceptor.LogLevel.BODY;
                    List<Interceptor> interceptors = new ArrayList<>();
                    interceptors.add(new PassThroughInterceptor());
                    interceptors.add(logInterceptor);
                    EventReporter reporter = new EventReporter();
                    reporter.interceptors = interceptors;
                    instance = reporter;
                }
            }
        }
        return instance;
    }

    public <T> void send(Request request, final ResultCallback<T> callback) {
        // The request and callback are captured, and nothing runs until a pool thread picks the
        // task up, so send returns at once.
        Runnable runnable = () -> handleResponse(request, callback);

        ReportExecutor.executor.execute(runnable);
    }

    private void handleResponse(Request request, ResultCallback callback) {
        Response response = null;
        // 进行网络访问
        try {
            String url = request.url;
            // The prefix test is case-sensitive. Any exception from the transport is printed and
            // leaves response null, which falls to the failure branch with the message "fail".
            response = (url.startsWith("https") ? new HttpsTransport(url) : new HttpTransport(url)).execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != callback) {
            // Only a non-null response whose code is 0 counts as success; any other code, such as
            // 500, reports failure with the response's toString as the message.
            if (response != null && response.code == 0) {
                String data = response.data;
                Type clazz = receiveType(callback);
                // Parse errors, including the exception thrown here for an unsupported type, are
                // swallowed, so they never turn a success into a failure.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        if (clazz instanceof Class) {
                            // 普通的实体
                            JsonConverter.toObject(new JSONObject(data), Encryptor.getRawType(clazz));
                        } else if (clazz instanceof ParameterizedType) {
                            // 泛型
                            JsonConverter.toList(new JSONArray(data), Encryptor.getRawType(clazz), clazz);
                        } else if (clazz instanceof GenericArrayType) {
                            // 数组
                            JsonConverter.toArray(new JSONArray(data), Encryptor.getRawType(clazz));
                        } else {
                            String className = clazz == null ? "null" : clazz.getClass().getName();
                            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + clazz + "> is of type " + className);
                        }
                    } catch (Exception ignored) {

                    }
                }
                // The callback must be a TianJiReporter.ReportCallback; the cast supplies the
                // event type and params to report.
                TianJiReporter.ReportCallback listener = (TianJiReporter.ReportCallback) callback;
                listener.reporter.doOnReportSuccess(listener.eventType, listener.params);
                LogUtils.d(listener.reporter.getTag(), listener.eventType.name() + " Event : succeed.");
            } else {
                String errMsg = response != null ? response.toString() : "fail";
                TianJiReporter.ReportCallback listener = (TianJiReporter.ReportCallback) callback;
                listener.reporter.doOnReportFailure(listener.eventType, listener.params, errMsg);
                LogUtils.d(listener.reporter.getTag(), listener.eventType.name() + " Event : failed.");
            }
        }
    }

    /**
     * Reads T from the callback's generic superclass; for example, an anonymous new
     * ResultCallback<Foo>() {} yields Foo. A class extending the raw type has a plain Class
     * superclass and throws.
     */
    private Type receiveType(ResultCallback callback) {
        Type superclass = callback.getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return parameterized.getActualTypeArguments()[0];
    }
}
