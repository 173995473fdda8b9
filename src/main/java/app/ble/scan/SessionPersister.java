package app.ble.scan;

public final class SessionPersister {

    private SessionPersister() {
    }
}
