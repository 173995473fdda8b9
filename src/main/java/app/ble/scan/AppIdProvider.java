package app.ble.scan;

public final class AppIdProvider {

    private AppIdProvider() {
    }
}
