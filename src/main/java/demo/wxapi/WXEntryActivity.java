/*
 * Declares an activity with an empty body, so all its behavior is inherited from
 * QGWXEntryActivity.
 */
package demo.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXEntryActivity extends QGWXEntryActivity  {

}
