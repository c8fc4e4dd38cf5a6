// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): IWXAPIEventHandler.
package c.e.c.a.f;

public interface d_2 {

    /** onResp. */
    void a(c.e.c.a.b.b_2 resp);

    /** onReq. */
    void a(c.e.c.a.b.a_2 req);
}
