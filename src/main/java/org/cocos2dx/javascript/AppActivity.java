/*
 * Bridges the game's script layer to YSDKApi. onCreate registers one YSDKCallback as the user,
 * crash and anti-addiction listener, and keeps it in a static field so that static entry points
 * called from script (login, pay, event upload) can reach it. Answers come back two ways:
 * evalJsString runs a script on the GL thread, and showToastTips posts a toast to the UI thread.
 * sdkExit signs out and finishes the activity, and executeInstruction shows an anti-addiction
 * dialog that can end the session through sdkExit.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {

    /** Kept for pay, which the script layer calls statically. */
    private static YSDKCallback ysdkCallback;
    /** The platform that woke the game, stored by YSDKCallback.OnWakeupNotify. */
    public int platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new activity replaces the static callback, so a later pay answers to the newest
        // one.
        ysdkCallback = new YSDKCallback(this);
        YSDKApi.setUserListener(ysdkCallback);
        YSDKApi.setBuglyListener(ysdkCallback);
        YSDKApi.setAntiAddictListener(ysdkCallback);
    }

    /**
     * 脚本层登录，经 jsb.reflection.callStaticMethod 调用
     */
    public static void login(int platform) {
        YSDKApi.login(platform);
    }

    /**
     * 脚本层支付，经 jsb.reflection.callStaticMethod 调用
     */
    public static void pay(String saveValue, String extendInfo) {
        // Zone "1", no amount change and no app data; the answer arrives at
        // ysdkCallback.OnPayNotify.
        YSDKApi.recharge("1", saveValue, false, null, extendInfo, ysdkCallback);
    }

    public void evalJsString(final String js) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public void showToastTips(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.this, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 会话结束：登出并关闭，下次启动重新登录
     */
    public void sdkExit() {
        YSDKApi.logout();
        finish();
    }

    public static void uploadEvent(String eventId, String value) {
        YSDKApi.reportEvent(eventId, value);
    }

    /**
     * 执行防沉迷指令：弹窗提示，登出指令在确认后结束会话
     */
    public static void executeInstruction(final AntiAddictRet ret) {
        // Uses the activity held in YSDKCallback.mainActivity, so a callback must have been
        // created before this runs.
        final AppActivity activity = YSDKCallback.mainActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(ret.title)
                        .setMessage(ret.content)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only TYPE_LOGOUT (2) ends the session; any other type just
                                // closes the dialog.
                                if (ret.type == AntiAddictRet.TYPE_LOGOUT) {
                                    activity.sdkExit();
                                }
                            }
                        })
                        .show();
            }
        });
    }
}
