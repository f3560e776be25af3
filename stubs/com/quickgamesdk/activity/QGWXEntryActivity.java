// Stand-in for the channel SDK's WeChat callback activity (sign-in and billing service, not rebuilt):
// it takes the callback's intent and finishes.
package com.quickgamesdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class QGWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("QGWXEntryActivity " + getClass().getSimpleName() + " " + getIntent());
        finish();
    }
}
