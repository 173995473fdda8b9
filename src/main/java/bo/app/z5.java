/*
 * Stores a message id passed through a(...) plus an optional user id, returns them from g() and
 * f(), and reports "iam_click" from d().
 */
package bo.app;

public class z5 extends e6 implements x5 {
    public final String e;
    public String f;

    public z5(String messageId) {
        this.e = a(messageId);
    }

    public String f() {
        return f;
    }

    public String g() {
        return e;
    }

    public z5(String messageId, String userId) {
        this(messageId);
        this.f = userId;
    }

    @Override
    public String d() {
        return "iam_click";
    }
}
