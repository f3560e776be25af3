/*
 * Platform parameters for the GDT platform, active only under the "eqq" channel.
 */
package com.ixmebex.tracking.sdk;

public class GDTParam extends BasePlatformParam {

    @Override
    public ReporterPlatform getPlatform() {
        return ReporterPlatform.GDT;
    }

    @Override
    public String getTargetChannel() {
        return Channel.GDT.getName();
    }
}
