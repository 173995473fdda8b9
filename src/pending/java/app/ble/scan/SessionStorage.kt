/*
 * Keeps session data in a SharedPreferences file and, on request, re-encodes stored key entries
 * into a fixed-size encrypted session. The constructor opens the preferences through a Context
 * method found by reflection. loadSession then reads entries through reflected getters, encrypts
 * them with a codec from createCipher, pads the result to maxLength and writes the session's key
 * and value back in one commit. When a reflected call fails, the called method's own exception is
 * thrown through invokeUnwrapped.
 */
package app.ble.scan

import android.content.Context
import android.content.SharedPreferences
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SessionStorage(private val appContext: Context) : CredentialStatusSource {
    private val log: Logger = LoggerFactory.getLogger(SessionStorage::class.java)

    private val preferences: SharedPreferences

    init {
        val prefsFileName = TextDecoder.decodeWithOffset("", 'X', '\u00f6', '\u0003')
        val openMethod = Context::class.java.getMethod(
            NameDecoder.decode("", '7', '\u0004'), String::class.java, Int::class.javaPrimitiveType
        )
        // The second argument is passed as 0, and the returned object must be a SharedPreferences
        // or the cast throws.
        preferences = invokeUnwrapped(openMethod, appContext, prefsFileName, 0) as SharedPreferences
    }

    /**
     * Builds a codec backed by the device key store.
     */
    fun createCipher(): StorageCodec = CryptoProvider2(DeviceKeyStore(appContext))

    /**
     * Re-encodes the stored session entries through the codec and writes the result back.
     * Returns SUCCESS if the editor committed, FAILED if the commit did not complete,
     * UNAVAILABLE if the stored entries are not in the expected state or the encoded blob is too large.
     */
    override fun loadSession(): CredentialStatusSource.Status {
        val presenceKey = TextDecoder.decode("", '\u00d0', '\u0002')
        val presenceLookup = SharedPreferences::class.java.getMethod(
            NameDecoder.decodeWithOffset("", '\u00d1', '\u00d8', '\u0003'), String::class.java, String::class.java
        )
        // A null default makes a missing entry read back as null, which is the presence test
        // below.
        val presentValue = invokeUnwrapped(presenceLookup, preferences, presenceKey, null) as String?
        // Proceeds only when the first entry exists and the second one does not
        var shouldReencode = false
        if (presentValue != null) {
            val absenceKey = TextDecoder.decode("", '3', '\u0003')
            val absenceLookup = SharedPreferences::class.java.getMethod(
                NameDecoder.decode("", '{', '\u0005'), String::class.java, String::class.java
            )
            if (invokeUnwrapped(absenceLookup, preferences, absenceKey, null) as String? == null) {
                // With the defaults, (1 + 34) * 34 = 1190 and 1190 % 2 = 0, which equals
                // checkRemainder, so the fields stay as they are; the result of this check does
                // not change shouldReencode.
                if ((checkOffset + checkFactor) * checkFactor % checkModulus != checkRemainder) {
                    checkFactor = fixedSeed()
                    checkRemainder = fixedSeed()
                }
                shouldReencode = true
            }
        }
        // Any other combination, including both entries present, leaves storage untouched.
        if (!shouldReencode) return CredentialStatusSource.Status.UNAVAILABLE
        val codec = createCipher()
        val keyIdName = TextDecoder.decodeWithOffset("", '\u00f9', '\u00e0', '\u0000')
        val keyIdLookup = SharedPreferences::class.java.getMethod(
            NameDecoder.decodeWithOffset("", '\u0090', '\u001f', '\u0002'), String::class.java, String::class.java
        )
        // Either value may be null when its entry is missing, and both go into the KeyRecord as
        // read.
        val keyId = invokeUnwrapped(keyIdLookup, preferences, keyIdName, null) as String?
        val keyMaterialName = TextDecoder.decode("", '\u00a3', '\u0001')
        val keyMaterialLookup = SharedPreferences::class.java.getMethod(
            NameDecoder.decodeWithOffset("", '\u0099', 'l', '\u0001'), String::class.java, String::class.java
        )
        val keyMaterial = invokeUnwrapped(keyMaterialLookup, preferences, keyMaterialName, null) as String?
        val keyRecord = KeyRecord(keyId, KeyRecord.Format.ALITAN, keyMaterial, KeyRecord.Format.ALITAN, null)
        val ciphertext = codec.encryptSession(keyRecord)
        // Ciphertext of 32767 bytes or more is rejected rather than cut, because copyOf below
        // would truncate it.
        if (ciphertext.size >= maxLength) {
            return CredentialStatusSource.Status.UNAVAILABLE
        }
        // copyOf pads with zero bytes, so a 100-byte ciphertext becomes a 32767-byte array with a
        // zero tail, and every session is built from input of the same length.
        val rawSize = ciphertext.copyOf(maxLength)
        val session: KeyRecord = codec.createSession(rawSize, null)
        val editMethod = SharedPreferences::class.java.getMethod(NameDecoder.decode("", 'n', '\u0001'))
        // Both putString calls on this editor are only staged and reach storage on commit.
        val editor = invokeUnwrapped(editMethod, preferences) as SharedPreferences.Editor
        editor.putString(TextDecoder.decode("", 'o', '\u0005'), session.encodedKey())
        editor.putString(TextDecoder.decode("", '\u00f3', '\u0003'), session.encodedValue())
        // commit writes synchronously and reports whether it succeeded, which maps directly onto
        // SUCCESS or FAILED.
        val committed = editor.commit()
        if (committed) return CredentialStatusSource.Status.SUCCESS
        return CredentialStatusSource.Status.FAILED
    }

    class SessionStorageConfig {
        fun getMaxLengthValue(): Int {
            // With the defaults, 75 * (1 + 75) = 5700 and 5700 % 2 = 0, so the fields keep their
            // values; either way the result is SessionStorage's maxLength.
            if (configFactor * (configOffset + configFactor) % configModulus != 0) {
                configFactor = 66
                configOffset = 37
            }
            return SessionStorage.getMaxLength()
        }

        companion object {
            var configModulus: Int = 2
            var configFactor: Int = 75
            var configOffset: Int = 1
        }
    }

    companion object {
        val config = SessionStorageConfig()
        /**
         * Exclusive upper bound on ciphertext size, and also the exact length of the padded
         * session input.
         */
        private var maxLength = 32767

        var checkOffset: Int = 1
        var secondaryText: String = ""
        var checkFactor: Int = 34
        var tertiaryText: String = ""
        var primaryText: String = ""
        var checkModulus: Int = 2
        var checkRemainder: Int = 0

        /**
         * The three text fields are filled once, from TextDecoder, when the companion is
         * initialised.
         */
        init {
            primaryText = TextDecoder.decode(primaryText, '\u009c', '\u0001')
            secondaryText = TextDecoder.decode(secondaryText, '\u00c7', '\u0001')
            val decoded = TextDecoder.decode(tertiaryText, 'I', '\u0001')
            if ((checkOffset + checkFactor) * checkFactor % checkModulus != checkRemainder) {
                checkFactor = fixedSeed()
                checkRemainder = fixedSeed()
            }
            tertiaryText = decoded
        }

        fun fixedSeed(): Int = 25

        fun getMaxLength(): Int {
            // This is the same check as in loadSession and passes with the defaults; if it fails,
            // it sets checkFactor to 0 and checkRemainder to 25 but still returns maxLength.
            if ((checkOffset + checkFactor) * checkFactor % checkModulus != checkRemainder) {
                checkFactor = 0
                checkRemainder = fixedSeed()
            }
            return maxLength
        }

        // Rethrows the invoked method's own exception instead of the reflection wrapper
        private fun invokeUnwrapped(method: Method, target: Any, vararg args: Any?): Any? {
            // IllegalAccessException and argument errors from Method.invoke pass through
            // unchanged; only InvocationTargetException is unwrapped.
            try {
                return method.invoke(target, *args)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        }
    }
}
