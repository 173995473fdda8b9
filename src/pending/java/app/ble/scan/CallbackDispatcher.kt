/*
 * When invoked, passes the owner's current session's dispatchCallback to that session's cancel
 * method. It does nothing if there is no session.
 */
package app.ble.scan

class CallbackDispatcher(val owner: ReaderScanService) : () -> Unit {
    fun dispatchCallback() {
        val session = owner.session
        session?.cancel(session::dispatchCallback);
    }
    override fun invoke() = dispatchCallback()
}
