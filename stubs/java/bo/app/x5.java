// Stand-in for the Braze (Appboy) Android SDK, which no registry serves: an event that reports its event
// type string (e.g. an in-app message click).
package bo.app;

public interface x5 {
    String d();
}
