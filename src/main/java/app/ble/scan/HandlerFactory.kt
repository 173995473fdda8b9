package app.ble.scan

import android.os.Handler

/** Makes the main-looper handler a lazy property is initialised with. */
object HandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        return Handler()
    }
}
