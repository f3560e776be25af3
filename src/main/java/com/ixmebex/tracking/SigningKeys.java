package com.ixmebex.tracking;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.ixmebex.tracking.channel.ChannelUtil;
import com.ixmebex.tracking.sdk.SDKParameters;

import java.util.HashMap;

/**
 * The secret that signs each event and the common params that every event carries.
 */
public class SigningKeys {

    public static final SigningKeys instance = new SigningKeys();

    public String appSecret;
    public HashMap<String, String> commonParams;

    /**
     * The imei is the device id only while READ_PHONE_STATE is granted and the device hands it
     * out; otherwise it is empty.
     */
    public void initialize(Application application, SDKParameters parameters, String appKey, HashMap<String, String> commonParams) {
        commonParams.put("app_key", appKey);
        commonParams.put("channel", ChannelUtil.getChannel(application, parameters.channel));
        commonParams.put("oaid", parameters.oaid);
        String imei = "";
        if (application.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
                imei = manager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        commonParams.put("imei", imei == null ? "" : imei);
    }
}
