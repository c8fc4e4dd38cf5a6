// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): SendAuth.Resp, the sign-in reply.
package c.e.c.a.d;

public class d_2 extends c.e.c.a.b.b_2 {

    /** code: the one-time code the app exchanges for an access token. */
    public String c;
    public String state;

    @Override
    public int a() {
        return 1;
    }
}
