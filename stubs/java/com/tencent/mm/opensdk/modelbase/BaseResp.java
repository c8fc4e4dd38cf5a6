// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): BaseResp, WeChat's reply.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /** 0 = OK, -2 = the user cancelled. */
    public int errCode;
    public String errStr;

    /** 1 = sign-in (SendAuth), 5 = pay. */
    public abstract int getType();
}
