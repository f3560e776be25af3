/*
 * Reads and writes two values in the private "phoneUtils" preferences: the agreement status and
 * each user's last notice time.
 */
package demo;

import android.content.Context;
import android.content.SharedPreferences;

public class PhoneUtils {
    private static final String SP_NAME = "phoneUtils";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // 隐私协议是否已同意（"1" 为同意）
    public static boolean getAgreementStatus(Context context) {
        // A missing value reads as "", so the agreement counts as accepted only after "1" is
        // stored.
        return "1".equals(sp(context).getString("agreement", ""));
    }

    public static void setAgreementStatus(Context context, String status) {
        sp(context).edit().putString("agreement", status).apply();
    }

    // 该用户上次看公告的时间，没有时为 "0"
    public static String getNoticeLastUpdateTime(Context context, String userId) {
        return sp(context).getString("noticeLastUpdateTime_" + userId, "0");
    }
}
