package com.ixmebex.tracking.sdk;

/**
 * A platform's settings; Tracker creates the platform's reporter when the target channel is
 * empty or equals the app's channel.
 */
public abstract class BasePlatformParam {

    public abstract ReporterPlatform getPlatform();

    public abstract String getTargetChannel();
}
