package app.ble.scan

/** A request without body that runs when invoked. */
class DeferredRequest(
    private val client: HttpClient,
    private val url: String,
    private val method: HttpClient.Method
) : () -> HttpResult {
    /**
     * The request is sent on each invoke, not at construction, so invoking twice sends it twice.
     */
    override fun invoke(): HttpResult = client.callNoBody(url, method)
}
