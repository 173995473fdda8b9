package app.ble.scan;

public final class EnableCondition {

    private EnableCondition() {
    }
}
