// Stand-in for Tencent YSDK's user listener: the notices that YSDK sends about the player's account.
// Only the notices that YSDKCallback takes.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet relationRet);
}
