// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): PayReq, the request to pay a prepaid order.
package c.e.c.a.e;

public class a_2 extends c.e.c.a.b.a_2 {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int a() {
        return 5;
    }
}
