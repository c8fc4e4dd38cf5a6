// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): SendAuth, the sign-in request and reply.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    /** The sign-in request. */
    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    /** The sign-in reply. */
    public static class Resp extends BaseResp {

        /** The one-time code the app exchanges for an access token. */
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
