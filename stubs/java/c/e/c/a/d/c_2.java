// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): SendAuth.Req, the sign-in request.
package c.e.c.a.d;

public class c_2 extends c.e.c.a.b.a_2 {

    public String scope;
    public String state;

    @Override
    public int a() {
        return 1;
    }
}
