/*
 * Receives the SDK's login, wake-up, relation, crash-report, payment and anti-addiction callbacks
 * and turns each into calls on the game's AppActivity: script strings passed to evalJsString for
 * the JavaScript layer, analytics events through uploadEvent, toast messages, or sdkExit. The
 * constructor must run before any callback, because every handler reads the static mainActivity it
 * sets. The static counter Constants.LoginRetCount carries login state across callbacks and
 * decides whether a successful login is reported at once or after a delay. String values from the
 * SDK that are spliced into single-quoted script literals pass through escapeJs first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.tencent.tmgp.ruishun.quwanfish.yyb.Constants;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener{

    /**
     * Static and set only by the constructor, so the most recently constructed instance decides
     * which activity every callback drives.
     */
    public static AppActivity mainActivity;
    public static String LOG_TAG ="YSDKCallback";
    public YSDKCallback(Activity ctx){
        // The cast throws ClassCastException if ctx is not an AppActivity.
        mainActivity = (AppActivity)ctx;
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        // Only a zero ret is forwarded, and any other result is dropped without logging. Every
        // listed case just breaks, so all rule families, listed or not, reach executeInstruction
        // the same way.
        if (0 == ret.ret) {
            // 各规则类型目前统一处理
            switch (ret.ruleFamily) {
                case "xg_work_noplay":
                case "xg_holiday_noplay":
                case "xg_alltime_noplaytime":
                case "xg_work_tip":
                case "xg_holiday_tip":
                    break;
            }
            AppActivity.executeInstruction(ret);
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        // Mirrors onLoginLimitNotify: a zero ret passes the whole result to executeInstruction
        // regardless of ruleFamily.
        if (0 == ret.ret) {
            // 各规则类型目前统一处理
            switch (ret.ruleFamily) {
                case "xg_work_noplay":
                case "xg_holiday_noplay":
                case "xg_alltime_noplaytime":
                case "xg_work_tip":
                case "xg_holiday_tip":
                    break;
            }
            AppActivity.executeInstruction(ret);
        }
    }

    /**
     * 此接口为登录的回调
     * 回调数据ret对象内包含本次拉起登录的用户身份信息
     */
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        // Counts every login callback, success or failure, in a static field; the success branch
        // reads it so that only the first callback is handled differently.
        Constants.LoginRetCount++;
        Log.d(LOG_TAG, "OnLoginNotify LoginRetCount=" + Constants.LoginRetCount);
        Log.d(LOG_TAG,"SDK_INT=" + Build.VERSION.SDK_INT);
        // Example: on API 28 or later the first successful login is reported after 3000 ms, and on
        // API 27 after 5000 ms.
        int delayTime = Build.VERSION.SDK_INT>=Build.VERSION_CODES.P ? 3000 : 5000;
        Log.d(LOG_TAG,"delayTime=" + delayTime);
        // 登录回调信息
        if (0 != ret.flag) {
            // Failures reach the script layer here, before the switch; a zero flag is reported
            // only through onSDKLoginResp below.
            mainActivity.evalJsString("cc.vv.anysdkMgr.onSDKLoginStatus('yybSDKLogin','" + ret.flag + "')");
        }
        // Uploaded for every flag, including success.
        AppActivity.uploadEvent("YYBLoginStatus", ret.flag + "");
        // 按登录结果分别处理
        switch (ret.flag) {
            case 0:
                // Escaped because each value is spliced into a single-quoted element of the script
                // array.
                final String openid = escapeJs(ret.open_id);
                final String accessToken = escapeJs(ret.getAccessToken());
                final String payToken = escapeJs(ret.getPayToken());
                // An int, so it is inserted unescaped.
                final int loginType = YSDKApi.getLoginRecord(ret);
                final String pf = escapeJs(ret.pf);
                final String pfkey = escapeJs(ret.pf_key);
                // The fifth and sixth array slots carry these fixed strings, not values from ret.
                final String hy_gameid = "hy_gameid";
                final String wc_actoken = "wc_actoken";

                // 首次登录回调延迟通知脚本层
                if (Constants.LoginRetCount == 1) {
                    // new Handler() binds to the calling thread's Looper, so the delayed script
                    // call runs on the thread that delivered this callback; the Runnable reads the
                    // captured final values, not ret.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(LOG_TAG, "OnLoginNotify2 LoginRetCount=" + Constants.LoginRetCount);
                             mainActivity.evalJsString("cc.vv.anysdkMgr.onSDKLoginResp('yyb',['" + openid + "','" + accessToken + "', '" + loginType + "', '" + payToken
                                     + "', '" + hy_gameid
                                     + "','"+ wc_actoken + "', '" + pf + "', '" + pfkey + "'])");

                        }
                    }, delayTime);
                }
                else{
                 // Later successful logins (count above 1) are reported immediately with the same
                 // eight-element array.
                 mainActivity.evalJsString("cc.vv.anysdkMgr.onSDKLoginResp('yyb',['" + openid + "','" + accessToken + "', '" + loginType + "', '" + payToken
                         + "', '" + hy_gameid
                         + "','"+ wc_actoken + "', '" + pf + "', '" + pfkey + "'])");
                }
                // Anti-addiction tracking starts after every successful login except one whose
                // login type is 2.
                if (ret.getLoginType() != 2) {
                    YSDKApi.setAntiAddictGameStart();
                }
                break;
            case 1001:
                // Each listed failure flag shows its own toast and then calls sdkExit; unlisted
                // flags exit without a toast.
                mainActivity.showToastTips("QQ用户取消授权，请重试");
                mainActivity.sdkExit();
                break;
            case 1002:
                mainActivity.showToastTips("QQ登录失败，请重试");
                mainActivity.sdkExit();
                break;
            case 1003:
                mainActivity.showToastTips("QQ登录异常，请重试");
                mainActivity.sdkExit();
                break;
            case 1004:
                mainActivity.showToastTips("手机未安装手Q，请安装后重试");
                mainActivity.sdkExit();
                break;
            case 1005:
                mainActivity.showToastTips("手机手Q版本太低，请升级后重试");
                mainActivity.sdkExit();
                break;
            case 2000:
                mainActivity.showToastTips("手机未安装微信，请安装后重试");
                mainActivity.sdkExit();
                break;
            case 2001:
                mainActivity.showToastTips("手机微信版本太低，请升级后重试");
                mainActivity.sdkExit();
                break;
            case 2002:
                mainActivity.showToastTips("微信用户取消授权，请重试");
                mainActivity.sdkExit();
                break;
            case 2003:
                mainActivity.showToastTips("用户拒绝了授权，请重试");
                mainActivity.sdkExit();
                break;
            case 2004:
                mainActivity.showToastTips("微信登录失败，请重试");
                mainActivity.sdkExit();
                break;
            case 3100:
                mainActivity.showToastTips("您尚未登录或者之前的登录已过期，请重试");
                mainActivity.sdkExit();
                break;
            case 3101:
                mainActivity.showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                mainActivity.sdkExit();
                break;
            case 3103:
                mainActivity.showToastTips("您的账号没有进行实名认证，请完成实名认证后重试");
                mainActivity.sdkExit();
                break;
            case 3104:
                mainActivity.showToastTips("免登录校验失败，请重启重试");
                mainActivity.sdkExit();
                break;
            default:
                mainActivity.sdkExit();
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        Log.d(LOG_TAG, "WakeupRet ret=" + wakeupRet);
        // The platform is recorded before any flag check, so it is updated even for 3302.
        mainActivity.platform =  wakeupRet.platform ;
        // 3302 时不做处理
        if (3302 != wakeupRet.flag) {
            // 3303 only logs; it is the one flag other than 3302 that does not call sdkExit.
            if (3303 == wakeupRet.flag) {
                Log.d(LOG_TAG, "diff account");
            } else if (3301 == wakeupRet.flag) {
                //拉起用户不匹配或未登录状态，用户需要重新走登陆。
                Log.d(LOG_TAG, "need login");
                mainActivity.sdkExit();

            } else {
                //登录态失效
                Log.d(LOG_TAG, "logout");
                // Every flag other than 3301, 3302 and 3303 ends here.
                mainActivity.sdkExit();

            }
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        Log.d(LOG_TAG, "UserRelationRet relationRet=" + relationRet);
        // The text built here goes only to the log, through both Log.d and logResult, so it
        // appears twice.
        String result = "";
        result += "flag:" + relationRet.flag + "\n";
        result += "msg:" + relationRet.msg + "\n";
        result += "platform:" + relationRet.platform + "\n";
        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            // Only the first person is described, even when the list holds several.
            PersonInfo personInfo = relationRet.persons.firstElement();
            result += "UserInfoResponse json: \n";
            result += "nick_name: " + personInfo.nickName + "\n";
            result += "open_id: " + personInfo.openId + "\n";
            result += "userId: " + personInfo.userId + "\n";
            result += "gender: " + personInfo.gender + "\n";
            result += "picture_small: " + personInfo.pictureSmall + "\n";
            result += "picture_middle: " + personInfo.pictureMiddle + "\n";
            result += "picture_large: " + personInfo.pictureLarge + "\n";
            result += "provice: " + personInfo.province + "\n";
            result += "city: " + personInfo.city + "\n";
            result += "country: " + personInfo.country + "\n";
        } else {
            // Covers both a null list and an empty one.
            result += "relationRet.persons is bad";
        }
        Log.d(LOG_TAG, "OnRelationNotify" + result);
        logResult(result);
    }

    /**
     * 不上报自定义的崩溃附加数据
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }


    /**
     * 返回上报给bugly的自定义崩溃信息
     */

    public String OnCrashExtMessageNotify() {
        //上报的自定义信息
        Log.d(LOG_TAG, "OnCrashExtMessageNotify called");
        // SimpleDateFormat without a locale formats with the device's default locale and time
        // zone.
        return "new Upload extra crashing message for bugly on " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 此接口为支付的回调接口
     * 回调数据ret对象内包含支付结果信息
     */
    @Override
    public void OnPayNotify(final PayRet ret) {
        Log.d(LOG_TAG, ret.toString());
        // A nonzero ret means the pay call itself failed and the reason is in flag; zero means the
        // call completed and the outcome is in payState.
        if (0 != ret.ret) {
            // 调用支付失败
            mainActivity.evalJsString("!!cc.vv && !!cc.vv.anysdkMgr && cc.vv.anysdkMgr.onSDKPayStatus('yybSDKPay','" + ret.flag + "')");
            mainActivity.uploadEvent("YYBPayStatus", ret.flag + "");
            switch (ret.flag) {
                // onPayResult codes sent to script: 3100 sends none and exits, 4001 sends -2, and
                // 4002 and every other flag send -1.
                case 3100:
                    logResult("登录态过期，请重新登录：" + ret.toString());
                    mainActivity.sdkExit();
                    break;
                case 4002:
                    logResult("支付失败，参数错误" + ret.toString());
                    mainActivity.evalJsString("!!cc.vv && !!cc.vv.anysdkMgr && cc.vv.anysdkMgr.onPayResult('-1')");
                    break;
                case 4001:
                    logResult("用户取消支付：" + ret.toString());
                    mainActivity.evalJsString("!!cc.vv && !!cc.vv.anysdkMgr && cc.vv.anysdkMgr.onPayResult('-2')");
                    break;
                default:
                    logResult("支付异常" + ret.toString());
                    mainActivity.evalJsString("!!cc.vv && !!cc.vv.anysdkMgr && cc.vv.anysdkMgr.onPayResult('-1')");
                    break;
            }
        } else {
            // Success (payState 0) is not sent to onSDKPayStatus; any other state is.
            if(ret.payState != 0 ){
                mainActivity.evalJsString("!!cc.vv && !!cc.vv.anysdkMgr && cc.vv.anysdkMgr.onSDKPayStatus('yybSDKPay','" + ret.payState + "')");
            }
            // Uploaded for every state, including success.
            mainActivity.uploadEvent("YYBPayStatus", ret.payState + "");
            switch (ret.payState) {
                case 0:
                    logResult("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel +
                            ";发货状态：" + ret.provideState + ";业务类型：" + ret.extendInfo +
                            ";建议查询余额：" + ret.toString());
                    mainActivity.evalJsString("!!cc.vv && !!cc.vv.anysdkMgr && cc.vv.anysdkMgr.onPayResult('0',['" + escapeJs(ret.extendInfo) + "'])");
                    break;
                case 1:
                    logResult("用户取消支付：" + ret.toString());
                    mainActivity.evalJsString("!!cc.vv && !!cc.vv.anysdkMgr && cc.vv.anysdkMgr.onPayResult('-2')");
                    break;
                case 2:
                    logResult("支付异常" + ret.toString());
                    mainActivity.evalJsString("!!cc.vv && !!cc.vv.anysdkMgr && cc.vv.anysdkMgr.onPayResult('-1')");
                    break;
                case -1:
                    logResult("用户支付结果未知，建议查询余额：" + ret.toString());
                    // An unknown result (-1) reaches script as success code 0 with extendInfo, the
                    // same as case 0.
                    mainActivity.evalJsString("!!cc.vv && !!cc.vv.anysdkMgr && cc.vv.anysdkMgr.onPayResult('0',['" + escapeJs(ret.extendInfo) + "'])");
                    break;
                // Any other payState sends no onPayResult.
                default:
                    break;
            }

        }
    }

    /**
     * Debug-level log line under LOG_TAG, used for pay and relation results.
     */
    public void logResult(String result) {
        Log.d(LOG_TAG, result);
    }

    /**
     * Escapes a string for use inside a single- or double-quoted JavaScript literal.
     */
    private static String escapeJs(String value) {
        // String.valueOf turns null into the four-letter text null, so a missing value reaches the
        // script as 'null' rather than throwing.
        String s = String.valueOf(value);
        // Sixteen spare characters leave room for a few escapes without regrowing; the builder
        // still grows if more are needed.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                // Example: it's becomes it\'s, so the quote cannot close the surrounding literal.
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }


}
