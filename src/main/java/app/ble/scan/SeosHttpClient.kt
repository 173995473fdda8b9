/*
 * Specializes HttpClientImpl with preset pinning lists: the no-argument and timeout constructors
 * pin every environment in SeosEnvironment.ALL_ENVIRONMENTS, while the single-environment
 * constructor pins only that one.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.tsm.Environment
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class SeosHttpClient : HttpClientImpl {
    private val logger2: Logger = LoggerFactory.getLogger(SeosHttpClient::class.java)

    /**
     * Uses the parent's default timeouts of 6000, 15000 and 5000 ms.
     */
    constructor() : super(SeosEnvironment.ALL_ENVIRONMENTS)

    // pins only the given environment
    constructor(environment: Environment) : super(listOf(environment)) {
        environment.displayName()
        environment.url()
        environment.publicKey()
    }

    // all environments with custom timeouts
    constructor(
        connectTimeout: Int,
        readTimeout: Int,
        writeTimeout: Int
    ) : super(
        SeosEnvironment.ALL_ENVIRONMENTS,
        connectTimeout,
        readTimeout,
        writeTimeout,
        false
    )

    companion object {
        @JvmField
        var tag = ""

        // Runs once, when the companion is first loaded.
        init {
            tag = StringCipher.decodeWithCharCipher("", '\u00F4', '\u0093', 3.toChar())
        }
    }
}
