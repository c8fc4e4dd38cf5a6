// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): PayResp, the pay result.
package c.e.c.a.e;

public class b_2 extends c.e.c.a.b.b_2 {

    public String prepayId;

    @Override
    public int a() {
        return 5;
    }
}
