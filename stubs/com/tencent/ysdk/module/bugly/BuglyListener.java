// Stand-in for Tencent YSDK's Bugly listener: what a crash report asks the game to add.
// No crash is reported here.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
