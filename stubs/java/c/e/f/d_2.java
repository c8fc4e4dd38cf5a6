// Stand-in for the QQ-connect SDK's UI error (obfuscated c.e.f.d_2): code, message, detail.
package c.e.f;

public class d_2 {
    public final int code;
    public final String message;
    public final String detail;

    public d_2(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}
