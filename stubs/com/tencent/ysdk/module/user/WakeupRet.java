// Stand-in for Tencent YSDK's wake-up result: the platform that woke the game, and a flag.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public int platform;
}
