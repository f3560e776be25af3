/*
 * Platform parameters for the TOU_TIAO platform, used only under the "tt" channel and carrying its
 * app id.
 */
package com.ixmebex.tracking.sdk;

public class TTParam extends BasePlatformParam {
    public String ttAppId;
    /**
     * Stays false when the one-argument constructor is used.
     */
    public boolean isGameMode;

    public TTParam(String ttAppId){
        this.ttAppId = ttAppId;
    }

    public TTParam(String ttAppId, boolean isGameMode) {
        this.ttAppId = ttAppId;
        this.isGameMode = isGameMode;
    }

    @Override
    public ReporterPlatform getPlatform() {
        return ReporterPlatform.TOU_TIAO;
    }

    @Override
    public String getTargetChannel() {
        return Channel.TT.getName();
    }
}
