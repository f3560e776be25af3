package com.ixmebex.tracking.sdk;

public class TJParam extends BasePlatformParam {
    public String appKey;
    public String appSecret;

    public TJParam(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public ReporterPlatform getPlatform() {
        return ReporterPlatform.TIAN_JI;
    }

    /**
     * Empty, so a TianJi reporter is created on every channel.
     */
    @Override
    public String getTargetChannel() {
        return "";
    }
}
