// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): BaseReq, a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** 1 = sign-in (SendAuth), 5 = pay. */
    public abstract int getType();
}
