/*
 * Derives a credential status from a named SharedPreferences file. checkState opens the file
 * reflectively. Only when isFlagSet holds does it build a keystore-backed AES codec and a
 * preferences codec, then pass both with the file to SessionPersister. That boolean maps to SET or
 * NOT_SET; otherwise the status is UNKNOWN. Each reflective call unwraps
 * InvocationTargetException, so the underlying exception propagates.
 */
package app.ble.scan

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import java.lang.reflect.InvocationTargetException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PreferenceChecker(private val context: Context) : CredentialStatusSource {
    private val logger: Logger = LoggerFactory.getLogger(PreferenceChecker::class.java)

    override fun checkState(): CredentialStatusSource.CredentialStatus {
        val prefs = openPreferences(context)
        if (!isFlagSet(prefs)) {
            return CredentialStatusSource.CredentialStatus.UNKNOWN
        }

        val keyStore = createAccessChannel()
        val stored = SessionPersister.persistSession(keyStore, wrapPreferences(prefs), prefs)
        return if (stored) CredentialStatusSource.CredentialStatus.SET else CredentialStatusSource.CredentialStatus.NOT_SET
    }

    fun wrapPreferences(prefs: SharedPreferences): StorageCodec {
        return KeystoreEncryptor(prefs)
    }

    /**
     * Builds a fresh DeviceKeyStore on each call.
     */
    fun createAccessChannel(): StorageCodec {
        val keyStore = DeviceKeyStore(context)
        return AesKeyedCipher(keyStore)
    }

    private fun isFlagSet(prefs: SharedPreferences): Boolean {
        // Below API level M the flag is always treated as unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val existsKey = StringCipher.decodeWithStringCipher("", 'W', '\u0005')
            // Calls a SharedPreferences method taking two Strings, passing the key and a null
            // second argument. A non-String result fails the cast.
            val existsMethod = SharedPreferences::class.java.getMethod(
                MethodNameDecoder.decodeMethodName("", '!', '\u0002'),
                String::class.java,
                String::class.java
            )
            // Reflective calls rethrow the underlying failure instead of the wrapper
            val exists = try {
                existsMethod.invoke(prefs, existsKey, null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            } as String?
            if (exists != null) {
                val valueKey = StringCipher.decodeWithStringCipher("", ']', '\u0002')
                val valueMethod = SharedPreferences::class.java.getMethod(
                    MethodNameDecoder.decodeMethodName("", 'M', '\u0000'),
                    String::class.java,
                    String::class.java
                )
                val value = try {
                    valueMethod.invoke(prefs, valueKey, null)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                } as String?
                if (value == null) {
                    return true
                }
            }
        }
        return false
    }

    private fun openPreferences(context: Context): SharedPreferences {
        val prefsName = StringCipher.decodeWithCharCipher("", '\u00aa', '\u000e', '\u0002')
        // The int argument is passed as 0. The result is cast to SharedPreferences, so any other
        // return type throws ClassCastException.
        val method = Context::class.java.getMethod(
            MethodNameDecoder.decodeMethodName("", '\u00b2', '\u0000'),
            String::class.java,
            Int::class.javaPrimitiveType
        )
        val preferences = try {
            method.invoke(context, prefsName, 0)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        return preferences as SharedPreferences
    }
}
