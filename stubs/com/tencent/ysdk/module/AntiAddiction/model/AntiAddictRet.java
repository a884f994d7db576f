// Stand-in for Tencent YSDK's anti-addiction instruction: a plain holder of what the game reads.
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
    /** An instruction of this type ends the player's session. */
    public static final int TYPE_LOGOUT = 2;

    public int ret;
    public String ruleFamily;
    public int type;
    public String title;
    public String content;
}
