/*
 * Hosts the game engine: onCreate creates the channel-SDK and report helpers and hands them to
 * JSBridge's static fields. The activity forwards resume and pause to Tracker, starts Tracker once
 * the agreement is accepted, and runs chiTuSdkUtils.quickInit after the phone-state permission
 * check.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixmebex.tracking.sdk.Tracker;

/*
 * 游戏主界面：引擎的壳，创建渠道sdk和上报工具并交给 JSBridge
 */
public class MainActivity extends Activity {
    private static final int REQUEST_PERMISSIONS = 1;

    public ChiTuSdkUtils chiTuSdkUtils;
    public GameReportUtils gameReportUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        chiTuSdkUtils = new ChiTuSdkUtils(this, this, savedInstanceState);
        gameReportUtils = new GameReportUtils(this, this, savedInstanceState);
        // These must be set before the script calls JSBridge, because its posted calls read them.
        JSBridge.chiTuSdkUtils = chiTuSdkUtils;
        JSBridge.gameReportUtils = gameReportUtils;

        chiTuSdkUtils.SdkLogout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tracker.onPause(this);
    }

    /**
     * The agreement is accepted: the tracking SDK may start.
     */
    public void setOtherSdkInit() {
        Tracker.start();
    }

    /**
     * The channel SDK starts once READ_PHONE_STATE is granted, or the request is answered either way.
     */
    public void initGetPermissions() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            chiTuSdkUtils.quickInit();
        } else {
            // The answer arrives in onRequestPermissionsResult under REQUEST_PERMISSIONS.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read, so quickInit runs whether the permission was granted or
        // denied.
        if (requestCode == REQUEST_PERMISSIONS) {
            chiTuSdkUtils.quickInit();
        }
    }
}
