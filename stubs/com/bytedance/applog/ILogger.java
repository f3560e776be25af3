// Stand-in for the ad-attribution SDK's logger type (an ad service, not rebuilt).
package com.bytedance.applog;

public interface ILogger {

    void log(String log, Throwable throwable);
}
