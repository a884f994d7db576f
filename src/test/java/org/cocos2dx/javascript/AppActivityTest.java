/*
 * Robolectric tests that drive AppActivity and its registered callback through YSDKApi's static
 * listener fields. Scripts sent to the bridge are read back from the log, since evalString logs
 * each one under the bridge's tag. Toasts, alert dialogs and isFinishing show the other effects.
 * YSDKApi and Constants keep static state between tests, so launch resets that state before
 * building a fresh activity, and delays are driven by idling the main looper.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.tencent.tmgp.ruishun.quwanfish.yyb.Constants;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity activity;

    @Before
    public void launch() {
        // Static state survives from test to test: a left-over login record or paid flag would
        // change how login and recharge answer.
        Constants.LoginRetCount = 0;
        YSDKApi.loginRecord = null;
        YSDKApi.antiAddictGameStarted = false;
        YSDKApi.paid = false;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The messages logged under a tag that contain a part. */
    private static List<String> logged(String tag, String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static List<String> scripts(String part) {
        return logged("Cocos2dxJavascriptJavaBridge", part);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every post that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static UserLoginRet loginRet(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        return ret;
    }

    private static PayRet payRet(int ret, int flag, int payState) {
        PayRet payRet = new PayRet();
        payRet.ret = ret;
        payRet.flag = flag;
        payRet.payState = payState;
        // Differs from the order-1 that pay passes, so a result built here can be told apart from
        // a recharge's.
        payRet.extendInfo = "order-2";
        return payRet;
    }

    @Test
    public void startSetsYsdkCallbackAsListeners() {
        assertTrue(YSDKApi.userListener instanceof YSDKCallback);
        assertSame(YSDKApi.userListener, YSDKApi.buglyListener);
        assertSame(YSDKApi.userListener, YSDKApi.antiAddictListener);
        assertSame(activity, YSDKCallback.mainActivity);
    }

    @Test
    public void loginReachesScriptFirstLateThenAtOnce() {
        // YSDKApi.login fills in random ids and calls OnLoginNotify at once with flag 0.
        AppActivity.login(1);
        UserLoginRet record = YSDKApi.loginRecord;
        // The first login's script is delayed exactly 3000 ms: nothing appears at 2999, and one
        // script appears after one more millisecond.
        idle(2999);
        assertEquals(0, scripts("onSDKLoginResp").size());
        idle(1);
        // The third entry is '1' here with platform 1 and loginType 0, and again below with
        // platform 0 and loginType 2; a null pf and pf_key appear as 'null'.
        assertEquals("cc.vv.anysdkMgr.onSDKLoginResp('yyb',['" + record.open_id + "','" + record.accessToken
                + "', '1', '" + record.payToken + "', 'hy_gameid','wc_actoken', 'null', 'null'])",
                scripts("onSDKLoginResp").get(0));
        assertEquals(1, logged("YSDKApi", "reportEvent YYBLoginStatus=0").size());
        assertTrue(YSDKApi.antiAddictGameStarted);

        // Cleared so the next assertion shows that a later notice does not start anti-addiction
        // again.
        YSDKApi.antiAddictGameStarted = false;
        UserLoginRet ret = loginRet(0);
        // Worked case: open_id a'b\c must reach the script as a\'b\\c, with both the quote and the
        // backslash escaped; a null accessToken and payToken show as 'null'.
        ret.open_id = "a'b\\c";
        ret.pf = "pf";
        ret.pf_key = "key";
        ret.loginType = 2;
        YSDKApi.userListener.OnLoginNotify(ret);
        // The second notice reaches the script without idling, so only the first one is delayed.
        assertEquals(2, scripts("onSDKLoginResp").size());
        assertTrue(scripts("onSDKLoginResp").get(1).contains("['a\\'b\\\\c','null', '1', 'null',"));
        assertTrue(scripts("onSDKLoginResp").get(1).endsWith("'pf', 'key'])"));
        assertFalse(YSDKApi.antiAddictGameStarted);
    }

    @Test
    public void loginFailureShowsItsToastAndEndsSession() {
        // Flag 9999 sends a status script but no toast, and still ends the session.
        YSDKApi.userListener.OnLoginNotify(loginRet(9999));
        assertEquals(1, scripts("onSDKLoginStatus('yybSDKLogin','9999')").size());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.login(1);
        // Flag 1004 also shows its toast, and ending the session clears the login record.
        YSDKApi.userListener.OnLoginNotify(loginRet(1004));
        assertEquals(1, scripts("onSDKLoginStatus('yybSDKLogin','1004')").size());
        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertNull(YSDKApi.loginRecord);
        assertTrue(activity.isFinishing());
    }

    private void wake(int flag, int platform) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        ret.platform = platform;
        YSDKApi.userListener.OnWakeupNotify(ret);
        assertEquals(platform, activity.platform);
    }

    @Test
    public void wakeupStoresPlatformAndEndsSessionOnAllButTwoFlags() {
        // Of the flags tried, 3302 and 3303 keep the session open, while 3301 and 3304 end it.
        wake(3302, 2);
        wake(3303, 1);
        assertFalse(activity.isFinishing());
        wake(3301, 2);
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        wake(3304, 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void relationLogsFirstPersonOrBadPersons() {
        UserRelationRet ret = new UserRelationRet();
        // Two persons, only the first one named: its profile is logged once, so nick_name occurs
        // once in the message.
        ret.persons = new Vector<>();
        PersonInfo person = new PersonInfo();
        person.nickName = "first";
        ret.persons.add(person);
        ret.persons.add(new PersonInfo());
        YSDKApi.userListener.OnRelationNotify(ret);
        String profile = logged("YSDKCallback", "nick_name: first\n").get(0);
        assertEquals(profile.indexOf("nick_name"), profile.lastIndexOf("nick_name"));

        // A null list and then an empty list; across the three notices, four messages contain the
        // bad-persons text.
        YSDKApi.userListener.OnRelationNotify(new UserRelationRet());
        ret.persons.clear();
        YSDKApi.userListener.OnRelationNotify(ret);
        assertEquals(4, logged("YSDKCallback", "relationRet.persons is bad").size());
    }

    @Test
    public void crashExtrasGiveNoDataAndADatedMessage() {
        assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());
        // The message must hold today's date as yyyy-MM-dd, with a space on each side.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(YSDKApi.buglyListener.OnCrashExtMessageNotify().contains(" on " + today + " "));
    }

    @Test
    public void payAnswersReachScript() {
        // Not logged in, so recharge answers with ret 1 and flag 3100: a status script, no pay
        // result, and the session ends.
        AppActivity.pay("60", "order-1");
        assertEquals(1, scripts("onSDKPayStatus('yybSDKPay','3100')").size());
        assertEquals(0, scripts("onPayResult").size());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.login(1);
        // Logged in but unpaid, so payState is 1: status '1' and result '-2'.
        AppActivity.pay("60", "order-1");
        assertEquals(1, scripts("onSDKPayStatus('yybSDKPay','1')").size());
        assertEquals(1, scripts("onPayResult('-2')").size());
        // Paid: payState 0 with the order-1 extend info, which comes back in a success result and
        // is reported as a pay event.
        YSDKApi.paid = true;
        AppActivity.pay("60", "order-1");
        assertEquals(1, scripts("onPayResult('0',['order-1'])").size());
        assertEquals(1, logged("YSDKApi", "reportEvent YYBPayStatus=0").size());

        YSDKCallback callback = (YSDKCallback) YSDKApi.userListener;
        // Failures with ret 1: of flags 4002, 4001 and 9, two give '-1' and one adds a second
        // '-2'.
        callback.OnPayNotify(payRet(1, 4002, 0));
        callback.OnPayNotify(payRet(1, 4001, 0));
        callback.OnPayNotify(payRet(1, 9, 0));
        assertEquals(2, scripts("onPayResult('-1')").size());
        assertEquals(2, scripts("onPayResult('-2')").size());
        // payState -1 with ret 0 still counts as success and carries this result's order-2.
        callback.OnPayNotify(payRet(0, 0, -1));
        assertEquals(1, scripts("onPayResult('0',['order-2'])").size());
        int results = scripts("onPayResult").size();
        // payState 7 only sends its status: no result is added and the session stays open.
        callback.OnPayNotify(payRet(0, 0, 7));
        assertEquals(1, scripts("onSDKPayStatus('yybSDKPay','7')").size());
        assertEquals(results, scripts("onPayResult").size());
        assertFalse(activity.isFinishing());
    }

    /**
     * Builds an instruction with a fixed rule family and its type in the title, sends it as a
     * login or time limit, and returns the latest dialog.
     */
    private AlertDialog instruct(boolean atLogin, int ret, int type) {
        AntiAddictRet antiAddictRet = new AntiAddictRet();
        antiAddictRet.ret = ret;
        antiAddictRet.ruleFamily = "xg_work_tip";
        antiAddictRet.type = type;
        antiAddictRet.title = "title " + type;
        antiAddictRet.content = "content";
        if (atLogin) {
            YSDKApi.antiAddictListener.onLoginLimitNotify(antiAddictRet);
        } else {
            YSDKApi.antiAddictListener.onTimeLimitNotify(antiAddictRet);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void antiAddictionZeroRetShowsInstruction() {
        AlertDialog tip = instruct(true, 0, 1);
        assertEquals("title 1", shadowOf(tip).getTitle().toString());
        assertEquals("content", shadowOf(tip).getMessage().toString());
        // Type 1 closes the dialog without ending the session; idle runs any work the click
        // posted.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());

        // A nonzero ret shows no dialog for either limit, so the latest dialog is still tip.
        assertSame(tip, instruct(false, 1, AntiAddictRet.TYPE_LOGOUT));
        assertSame(tip, instruct(true, 1, AntiAddictRet.TYPE_LOGOUT));
        AlertDialog logout = instruct(false, 0, AntiAddictRet.TYPE_LOGOUT);
        assertEquals("title 2", shadowOf(logout).getTitle().toString());
        // The logout type ends the session once it is confirmed.
        logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }
}
