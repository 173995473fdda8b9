package app.ble.scan;

import android.os.Handler;

/** Holds the handler that callbacks are posted to. */
public abstract class HandlerBase {

    /**
     * Nothing here assigns it, so it stays null until a subclass sets it.
     */
    protected Handler handler;

    public Handler getHandler() {
        return handler;
    }
}
