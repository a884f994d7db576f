// Stand-in for Tencent YSDK's relation result: a plain holder of the people that YSDK sends.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag;
    public String msg;
    public int platform;
    public Vector<PersonInfo> persons;
}
