/*
 * Configuration handed to Tracker.init: the build's channel name, an OAID, a logging switch and
 * one parameter object per platform, built through chainable setters.
 */
package com.ixmebex.tracking.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParameters {
    public String channel;
    public String oaid;
    public boolean loggable = false;
    /**
     * Keyed by platform name, so adding a second parameter object for the same platform replaces
     * the first.
     */
    private final Map<String, BasePlatformParam> mPlatformParamMap = new HashMap<>();

    public SDKParameters(Channel channel,String oaid) {
        this.channel = channel.getName();
        this.oaid = oaid;
    }

    /**
     * Leaves oaid as an empty string, not null.
     */
    public SDKParameters(Channel channel) {
        this.channel = channel.getName();
        this.oaid = "";
    }

    public SDKParameters addPlatformParam(BasePlatformParam basePlatformParam){
        mPlatformParamMap.put(basePlatformParam.getPlatform().getName(),basePlatformParam);
        return this;
    }

    public Map<String, BasePlatformParam> getPlatformParam(){
        return mPlatformParamMap;
    }

    public SDKParameters withLoggable(boolean loggable) {
        this.loggable = loggable;
        return this;
    }
}
