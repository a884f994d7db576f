package com.tencent.tmgp.ruishun.quwanfish.yyb;

public class Constants {
    /** How many login notices this process has had, counted by YSDKCallback.OnLoginNotify. */
    public static int LoginRetCount = 0;
}
