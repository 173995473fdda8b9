package app.ble.scan;

public final class OidRegistry {

    private OidRegistry() {
    }
}
