// Stand-in for the WeChat OpenSDK (talks only to the real WeChat app): BaseResp, WeChat's reply.
package c.e.c.a.b;

public abstract class b_2 {

    /** errCode: 0 = OK, -2 = the user cancelled. */
    public int a;
    /** errStr. */
    public String b;

    /** getType(): 1 = sign-in (SendAuth), 5 = pay. */
    public abstract int a();
}
