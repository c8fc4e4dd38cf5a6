// Stand-in for the QQ-connect SDK's UI listener (obfuscated c.e.f.b_2), with the one member
// app.util.text.StringHelper calls.
package c.e.f;

public interface b_2 {
    void a(d_2 error);
}
