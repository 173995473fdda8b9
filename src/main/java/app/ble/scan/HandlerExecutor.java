package app.ble.scan;

public abstract class HandlerExecutor implements TaskExecutor {
}
