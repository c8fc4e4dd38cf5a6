// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): IWXAPI.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands WeChat's reply in the intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Hands the request to the WeChat app. */
    boolean sendReq(BaseReq req);
}
