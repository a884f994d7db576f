// Stand-in for Tencent YSDK's API, which can't be had here. Its state lives in memory: no Tencent
// service, sign-in or payment is reached. Notices that Tencent's service would send by itself
// (wake-up, relation, limits, crash extras) are delivered through the listener fields.
// A recharge answers unpaid unless a test's own call sets paid.
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    public static String LOG_TAG = "YSDKApi";
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    /** The current login, null when signed out. */
    public static UserLoginRet loginRecord;
    public static boolean antiAddictGameStarted;
    /** Set only by a test's own call: then a recharge is paid. */
    public static boolean paid;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void login(int platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform;
        ret.open_id = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        loginRecord = ret;
        userListener.OnLoginNotify(ret);
    }

    public static int getLoginRecord(UserLoginRet ret) {
        return loginRecord == null ? 0 : loginRecord.platform;
    }

    public static void logout() {
        loginRecord = null;
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExtInfo, PayListener listener) {
        PayRet ret = new PayRet();
        if (loginRecord == null) {
            ret.ret = 1;
            ret.flag = 3100;
        } else if (paid) {
            ret.payState = 0;
            ret.realSaveNum = Integer.parseInt(saveValue);
            ret.extendInfo = ysdkExtInfo;
        } else {
            ret.payState = 1;
        }
        listener.OnPayNotify(ret);
    }

    public static void reportEvent(String name, String value) {
        Log.d(LOG_TAG, "reportEvent " + name + "=" + value);
    }
}
