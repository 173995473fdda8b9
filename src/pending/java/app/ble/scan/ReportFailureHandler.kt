package app.ble.scan

object ReportFailureHandler : (Throwable) -> Unit {
    // The throwable itself is not passed on; only the failure is signalled.
    fun reportFailure(e: Throwable) {
        FailureReporter.reportFailure()
    }

    override fun invoke(e: Throwable) = reportFailure(e)
}
