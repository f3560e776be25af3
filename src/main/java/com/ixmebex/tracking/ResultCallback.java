/*
 * Typed callback that receives parsed data on success, or an error code and message.
 */
package com.ixmebex.tracking;

public abstract class ResultCallback<T> {

    public abstract void doOnSuccess(T data);

    public abstract void doOnFail(int errorCode, String msg);
}
