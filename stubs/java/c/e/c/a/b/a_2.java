// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): BaseReq, a request sent to WeChat.
package c.e.c.a.b;

public abstract class a_2 {

    /** getType(): 1 = sign-in (SendAuth), 5 = pay. */
    public abstract int a();
}
