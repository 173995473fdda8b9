/*
 * Supplies fixed reader, scan and connection settings; only the channel list comes from the
 * constructor. Three string settings are not stored as literals but decoded by StringDecoder on
 * every call, so no decoded value is cached between calls. createSession builds a
 * DeviceProfileConfig from a new UUID and an AdvertisementData filled from several of the getters
 * below. A change to one of those getters therefore also changes every session it creates
 * afterwards.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.ble.OpeningType
import java.lang.reflect.InvocationTargetException
import java.util.UUID

/**
 * [ReaderConfig] implementation that returns fixed default values.
 *
 * @property codes the channel list returned by [getChannels]
 */
class DefaultReaderConfig(private val codes: List<Int>) : ReaderConfig, CompatChecker {

    /**
     * The value is decoded again on each call rather than kept in a field.
     */
    override fun getAppId(): String =
        StringDecoder.decodeWithStringCipher("", '\u0006', '\u0002')

    override fun getLocale(): String =
        StringDecoder.decodeWithCharCipher("", '\u0082', '\u00b9', '\u0001')

    override fun getPriority(): Int = 2

    override fun isPrivacyMode(): Boolean = false

    override fun getRetryDelay(): Long = 1_000

    override fun getKeyId(): String? = null

    override fun isSecure(): Boolean = false

    override fun transportFlags(): Int = 0

    override fun getRssiThreshold(): Int = -39

    override fun isLegacy(): Boolean = false

    override fun getEotPayload(): ByteArray = ByteArray(0)

    override fun shouldNegotiateMtu(): Boolean = true

    override fun getDeviceName(): String =
        StringDecoder.decodeWithStringCipher("", '\u00e5', '\u0001')

    override fun getMaxRetries(): Int = 0

    override fun getBufferSize(): Int = -75

    override fun getServiceName(): String? = null

    override fun getScanMode(): Int = -65

    override fun getVersion(): String? = null

    override fun getTxPowerLevel(): Int = 0

    override fun getConnectionPriority(): Int = 0

    override fun getConnectionTimeout(): Int = 2_000

    override fun getApduTimeout(): Int = 500

    override fun getWindowSize(): Int = -65

    override fun getApduFragmentTimeout(): Int = 100

    override fun physicalFlags(): Int = 0

    override fun getAdvertiseMode(): Int = 302

    override fun getIntervalMillis(): Int = 2

    override fun getDisconnectionTimeout(): Int = 5_000

    override fun getOpeningTypes(): Set<OpeningType> = setOf(OpeningType.PROXIMITY)

    override fun isReverse(): Boolean = true

    override fun isEnabled(): Boolean = true

    override fun autoConnect(): Boolean = false

    fun createSession(): DeviceProfileConfig {
        val channel = newUuid()
        // The last two arguments are an empty string and zero; the UUID from newUuid is the only
        // per-session value, so two sessions differ only in that field.
        return DeviceProfileConfig(
            channel,
            AdvertisementData(
                1,
                getRssiThreshold().toByte(),
                getWindowSize().toByte(),
                getScanMode().toByte(),
                getBufferSize().toByte(),
                false,
                false,
                false,
                null,
                null,
                getOpeningTypes(),
            ),
            "",
            0,
        )
    }

    /**
     * Returns the constructor's list object itself, not a copy.
     */
    override fun getChannels(): List<Int> = codes

    // Obtains a UUID through a static method of UUID looked up by name.
    private fun newUuid(): UUID {
        // getMethod with no parameter types finds only a public method that takes no arguments. It
        // throws NoSuchMethodException if the decoded name matches none.
        val method = UUID::class.java.getMethod(MethodNameDecoder.decode("", 'U', '\u0000'))
        return try {
            // The receiver is null because the method is static. The cast throws
            // ClassCastException if the result is not a UUID.
            method.invoke(null) as UUID
        } catch (e: InvocationTargetException) {
            // Rethrows the exception raised inside the invoked method, so callers see it rather
            // than the reflection wrapper.
            throw e.cause!!
        }
    }
}
