// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): IWXAPIEventHandler.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);

    void onReq(BaseReq req);
}
