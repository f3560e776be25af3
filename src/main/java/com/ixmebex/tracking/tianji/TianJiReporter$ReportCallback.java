package com.ixmebex.tracking.tianji;

import com.ixmebex.tracking.EventType;
import com.ixmebex.tracking.ResultCallback;

import java.util.Map;

/**
 * The callback of TianJiReporter.report: EventReporter reads the reporter, the event type and
 * the params it answers for from these fields. In the anonymous subclass the event type and params
 * are these fields, so javac synthesizes no field of its own for them.
 */
public abstract class TianJiReporter$ReportCallback<T> extends ResultCallback<T> {

    public final TianJiReporter reporter;
    public final EventType eventType;
    public final Map<String, String> params;

    public TianJiReporter$ReportCallback(TianJiReporter reporter, EventType eventType, Map<String, String> params) {
        this.reporter = reporter;
        this.eventType = eventType;
        this.params = params;
    }
}
