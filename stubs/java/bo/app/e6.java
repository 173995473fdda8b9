// Stand-in for the Braze (Appboy) Android SDK, which no registry serves: the base of the in-app message
// events; a() checks an id before a subclass stores it.
package bo.app;

public abstract class e6 {
    protected String a(String id) {
        if (id == null || id.trim().isEmpty()) throw new IllegalArgumentException("id must not be empty");
        return id;
    }
}
