/*
 * Connects the QGManager login and payment SDK and the Tracker reporting library to JSBridge and
 * to JSON-string messages. init either logs in again after a 200 ms delay, when the static
 * SdkInited flag is set, or hands off to MainActivity; quickInit initializes QGManager, sets
 * SdkInited and starts SdkLogin. A successful login sends the user ID, token and notice time to
 * JSBridge, then reports a registration (once per user ID) and the login to Tracker. SendPay,
 * UpdateRole and rechargeCallBack each parse a JSON string, fill QGManager entities or Tracker
 * reports, and print and drop any exception.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.quickgamesdk.QGManager;
import com.quickgamesdk.callback.QGCallBack;
import com.quickgamesdk.entity.QGOrderInfo;
import com.quickgamesdk.entity.QGRoleInfo;
import com.ixmebex.tracking.sdk.Tracker;

import org.json.JSONObject;

/*
* 内购支付sdk工具类
*/

public class ChiTuSdkUtils {
    private static String logTag = "laiwan_Log";
    /**
     * Static, so it is shared by all instances; only quickInit's success callback sets it, and
     * init reads it to choose between logging in and starting initialization.
     */
    public static boolean SdkInited = false;

    public static String serverid = "";

    private MainActivity activity;
    private Context contxt;
    private Bundle bundle;

    public Context getContxt() {
        return contxt;
    }

    public void setContxt(Context contxt) {
        this.contxt = (MainActivity) contxt;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = (MainActivity) activity;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * contxt is always null in a new object, so all three setters run; setContxt and setActivity
     * cast to MainActivity, so passing any other Context or Activity throws ClassCastException.
     */
    public ChiTuSdkUtils(Context context, MainActivity activity, Bundle bundle) {
        if (this.contxt == null) {
            setContxt(context);
            setActivity(activity);
            setBundle(bundle);
        }
    }

    public void init() {

        // When getAgreementStatus reports false, the status "1" is stored, so later checks see it
        // as set.
        if (!PhoneUtils.getAgreementStatus(activity)) {
            PhoneUtils.setAgreementStatus(contxt, "1");
        }
        if (SdkInited) {
            // new Handler() binds to the calling thread's Looper, so init must run on a thread
            // that has one; SdkLogin then runs 200 ms later on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkLogin();
                }
            }, 200);
        } else {
            // Not initialized yet: MainActivity's two methods run in this order, and no login
            // starts on this branch.
            activity.setOtherSdkInit();
            activity.initGetPermissions();
        }

    }

    public void quickInit() {

        // onFailed does nothing, so after a failure SdkInited stays false and a later init takes
        // the non-initialized branch again.
        QGManager.init(activity, quick_product_code, new QGCallBack() {
            @Override
            public void onSuccess() {
                Log.i(logTag, "InitSdk success");
                SdkInited = true;

                JSBridge.appSendLossReport(2);

                SdkLogin();
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });

    }

    public void SdkLogin() {
        // Only the success callback acts; a failed login produces no JSBridge call and no Tracker
        // report.
        QGManager.login(activity, new QGCallBack() {
            @Override
            public void onSuccess() {
                String userId = QGManager.getUID();
                String userName = QGManager.getUserName();
                String token = QGManager.getLoginToken();
                // The notice time is stored per user ID, so each account gets its own value; the
                // leading 0 is passed to JSBridge as given.
                String noticeLastTime = PhoneUtils.getNoticeLastUpdateTime(contxt, userId);
                JSBridge.UpDataLoginSuccess(0, userId, token, noticeLastTime);


                Log.i(logTag, "userid : " + userId + "-------------------LoginSuccess");

                // Runs before Tracker.reportLogin, so the first login of a user ID reports a
                // registration and then the login.
                TianjiReportRegister();
                // tt上报登陆
                Tracker.reportLogin(userId, "");
            }

            @Override
            public void onFailed(String s) {

            }
        });


    }

    public void SdkSlienceLogin() {
        // Forwards the same login data to JSBridge as SdkLogin but sends no Tracker reports.
        QGManager.slienceLogin(activity, new QGCallBack() {
            @Override
            public void onSuccess() {
                String userId = QGManager.getUID();
                String userName = QGManager.getUserName();
                String token = QGManager.getLoginToken();
                String noticeLastTime = PhoneUtils.getNoticeLastUpdateTime(contxt, userId);
                JSBridge.UpDataLoginSuccess(0, userId, token, noticeLastTime);

                Log.i(logTag, "userid : " + userId + "-------------------LoginSuccess");
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }


    public void SdkLogout() {
        // Only registers the callback; the toasts, hideFloat and JSBridge.UpDataLogoutSuccess(0)
        // run when QGManager invokes it.
        QGManager.setLogoutCallback(new QGCallBack() {
            @Override
            public void onSuccess() {

                Toast.makeText(activity, "注销成功", Toast.LENGTH_SHORT).show();
                QGManager.hideFloat();
                JSBridge.UpDataLogoutSuccess(0);

            }

            @Override
            public void onFailed(String s) {
                Toast.makeText(activity, "注销失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /*
     * {
     * 	    "product_id":"QFQMZ"
     *      "amount": "200"
     * ”productDesc":"1111"
     * "cp_order_id": "67"
     * "role_id": "51"
     * "role_name": "11"
     * "server_id": "西游服"
     * "server_name":"西游服
     * "role_level": "1"
     * ”vip_level": "1"
     * ”product_name":"钻石20"
     * }
     */
    public static String quick_product_code = "YOUR_QUICK_PRODUCT_CODE";

    public void SendPay(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            Log.d(logTag, "java: " + message);
            String product_id = jsonObject.getString("product_id");
            // JSONObject.getInt also accepts numeric strings: "amount": "200" becomes 200, which
            // is later sent as "200" to setAmount and as 200 to Tracker.reportOrder; a missing key
            // or non-numeric value throws before anything is reported.
            int amount = jsonObject.getInt("amount");
            String productDesc = jsonObject.getString("productDesc");
            String cp_order_id = jsonObject.getString("cp_order_id");
            String role_id = jsonObject.getString("role_id");
            String role_name = jsonObject.getString("role_name");
            String server_id = jsonObject.getString("server_id");
            String server_name = jsonObject.getString("server_name");
            String role_level = jsonObject.getString("role_level");
            String vip_level = jsonObject.getString("vip_level");
            String product_name = jsonObject.getString("product_name");


            QGOrderInfo qgOrderInfo = new QGOrderInfo();
            QGRoleInfo qgRoleInfo = new QGRoleInfo();
            qgRoleInfo.setRoleId(role_id);
            qgRoleInfo.setRoleLevel(role_level);
            qgRoleInfo.setRoleName(role_name);
            qgRoleInfo.setServerName(server_name);
            qgRoleInfo.setServerId(server_id);
            qgRoleInfo.setVipLevel(vip_level);

            // The count is fixed at 1 and cp_order_id fills both the extras and the product order
            // id, so the same value comes back either way.
            qgOrderInfo.setAmount("" + amount);
            qgOrderInfo.setCount(1);
            qgOrderInfo.setExtrasParams(cp_order_id);
            qgOrderInfo.setPayParam(productDesc);
            qgOrderInfo.setOrderSubject("钻石");
            qgOrderInfo.setProductOrderId(cp_order_id);


            // 上报下单
            Tracker.reportOrder(QGManager.getUID(),cp_order_id
                    ,"CNY",amount
                    ,"钻石",product_name
                    ,product_id,true,"游戏内支付");

            // The order was already reported to Tracker, so it counts even if this payment fails
            // or is cancelled; both callbacks are empty.
            QGManager.pay(activity, qgRoleInfo, qgOrderInfo, new QGCallBack() {
                @Override
                public void onFailed(String errorMsg) {

                }

                @Override
                public void onSuccess() {

                }
            });


        } catch (Exception e) {
            // Any parse failure lands here, and then neither Tracker.reportOrder nor QGManager.pay
            // has run.
            e.printStackTrace();
        }
    }

    /*
     * {
     * update_type：：1=创建角色；2=等级提升；3=退出游戏；
     * "role_id": "1"
     * "role_name": "11"
     * "role_level": "1"
     * "server_id": "2"
     * "server_name":"西游服"
     * "guild_name": "师门"
     * "vip_level": "2"
     * "power": "91"
     * "balance": "3008"
     * }
     */
    public void UpdateRole(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            Log.e(logTag, "java: " + message);
            // Only the value 1 is acted on below; any other value still updates the role info.
            int update_type = jsonObject.getInt("update_type");
            String role_id = jsonObject.getString("role_id");
            String role_name = jsonObject.getString("role_name");
            String role_level = jsonObject.getString("role_level");
            String server_id = jsonObject.getString("server_id");
            String server_name = jsonObject.getString("server_name");
            String guild_name = jsonObject.getString("guild_name");
            // vip_level and power must be numeric and are turned back into strings (for example
            // "power": "91" gives 91L and then "91"), while role_level and balance pass through as
            // any string.
            int vip_level = jsonObject.getInt("vip_level");
            long power = jsonObject.getLong("power");
            String balance = jsonObject.getString("balance");

            QGRoleInfo qgRoleInfo = new QGRoleInfo();

            qgRoleInfo.setBalance(balance);
            qgRoleInfo.setPartyName(guild_name);
            qgRoleInfo.setRoleId(role_id);
            qgRoleInfo.setRoleName(role_name);
            qgRoleInfo.setServerName(server_name);
            qgRoleInfo.setServerId(server_id);
            qgRoleInfo.setVipLevel("" + vip_level);
            qgRoleInfo.setRoleLevel(role_level);
            qgRoleInfo.setRolePower("" + power);
            // Sent for every update_type; type 1 also reports role creation to Tracker.
            QGManager.setGameRoleInfo(activity, qgRoleInfo);

            if (update_type == 1) {
                // 创建游戏角色
                Tracker.reportCreateRole(QGManager.getUID());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 每个账号只上报一次注册
    public void TianjiReportRegister() {
        // The UID is the key in the "sdkRegister" file, the same file and key scheme that
        // GameReportUtils.ReportRegister uses, so whichever runs first for an ID sets the flag the
        // other checks.
        String sdkUserId = QGManager.getUID();
        SharedPreferences sp = contxt.getSharedPreferences("sdkRegister", Context.MODE_PRIVATE);
        boolean sdkUserFirstRegister = sp.getBoolean(sdkUserId, false);

        // The flag is written only after Tracker.reportRegister returns, so an exception from that
        // call leaves it unset and a later login tries again.
        if (!sdkUserFirstRegister) {
            Tracker.reportRegister(sdkUserId, "");
            Log.d(logTag, "TianjiReportRegister: " + "上报新账号注册");
            SharedPreferences.Editor edit = contxt.getSharedPreferences("sdkRegister", Context.MODE_PRIVATE).edit();
            edit.putBoolean(sdkUserId, true);
            // commit writes synchronously, so the flag is stored before this method returns.
            edit.commit();
        }

    }

    /*
    {
    "payNo"：，
    "amount"：，
    "userId"：，
    "paymentType"：，
    "currencyType"：，
    "product_id":"QFQMZ"
    ”productDesc":"1111"
    }
     */
    public void rechargeCallBack(String message) {
        try {

            JSONObject jsonObject = new JSONObject(message);
            Log.d(logTag, "rechargeCallBack: " + message);

            String payNo = jsonObject.getString("payNo");
            // Must be an integer or numeric string, as in SendPay; a fractional or missing value
            // throws and nothing is reported.
            int amount = jsonObject.getInt("amount");
            String userId = jsonObject.getString("userId");
            String paymentType = jsonObject.getString("paymentType");
            String currencyType = jsonObject.getString("currencyType");
            String product_id = jsonObject.getString("product_id");
            String productDesc = jsonObject.getString("productDesc");


            // The key must still be present, but an empty value falls back to the logged-in
            // QGManager UID.
            if (userId.equals("")) {
                userId = QGManager.getUID();

            }

            // 资金接入
            Tracker.reportRecharge(userId,paymentType
                    ,payNo,currencyType
                    ,amount,"钻石"
                    , productDesc,product_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
