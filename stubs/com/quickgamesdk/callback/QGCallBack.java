// Stand-in for the channel SDK's callback (sign-in and billing service, not rebuilt).
package com.quickgamesdk.callback;

public interface QGCallBack {

    void onSuccess();

    void onFailed(String errorMsg);
}
