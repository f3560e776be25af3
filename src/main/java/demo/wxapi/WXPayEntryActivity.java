/*
 * Empty subclass of QGWXEntryActivity; like WXEntryActivity, it inherits all its behavior
 * unchanged.
 */
package demo.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXPayEntryActivity extends QGWXEntryActivity {


}
