package app.ble.scan;

public final class ControllerFactory {

    private ControllerFactory() {
    }
}
