package com.ixmebex.tracking;

/**
 * Subclasses must fix T; EventReporter reads it from the generic superclass.
 */
public abstract class ResultCallback<T> {

}
