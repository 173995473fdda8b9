package app.ble.scan

class CallbackDispatcher(val owner: ReaderScanService) : () -> Unit {
    fun dispatchCallback() {
        val o = owner.session
        o?.cancel(o::dispatchCallback);
    }
    override fun invoke() = dispatchCallback()
}
