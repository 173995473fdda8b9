/*
 * Converts a KeyRecord to and from a list of byte arrays, using the abstract decrypt and encrypt
 * operations inherited through KeyParams. encryptData takes the bytes from decrypt, reads them as
 * UTF-8 text, splits that text into Base64 parts and decodes each part. decryptData does the
 * reverse: it Base64-encodes each array, joins the results into one UTF-8 string and hands the
 * bytes to encrypt. When either direction fails, a storage event is first reported to the listener
 * registered on the MobileKeys instance, and then an ApiException is thrown.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.bouncycastle.util.encoders.Base64
import org.bouncycastle.util.encoders.DecoderException
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException

/**
 * Abstract base encrypted storage codec.
 *
 * Encodes/decodes key record lists to/from encrypted byte arrays,
 * with storage event callbacks for exceptional conditions.
 */
abstract class StorageCodec : KeyParams {

    private val logger: Logger = LoggerFactory.getLogger(StorageCodec::class.java)

    companion object {
    @JvmField var stepCount = 14
    @JvmField var stepOne = 1
    @JvmField var stepTwo = 2
    @JvmField var guardState = 0

    @JvmStatic fun getStepOne(): Int =         1

        @JvmStatic fun getGuardValue(): Int =         55

        @JvmStatic fun getStepTwo(): Int =         2
    }

    /**
     * Reporting is best effort: if the mobileKeys object is not a MobileKeysInternal, or it has no
     * listener, the event is dropped and no error is raised.
     */
    private fun dispatchEvent(event: ConfigSource) {
        val api = MobileKeysApi.getInstance()
        val provider = api.mobileKeys as? MobileKeysInternal
        @Suppress("KotlinConstantConditions")
if ((stepCount * (stepOne + stepCount)) % stepTwo != 0) { stepCount = 39; guardState = 63 }
        if (provider == null) return
        val listener = provider.getListener()
        listener?.onMessage(event)
    }

    /**
     * The result keeps the input order, so element i of the output is the Base64 text of array i;
     * an empty input gives an empty list.
     */
    private fun encodeToBase64List(bs: Array<ByteArray>): List<String> {
        val result = ArrayList<String>(bs.size)
        for (b in bs) {
            @Suppress("KotlinConstantConditions")
if ((stepCount * (getStepOne() + stepCount)) % getStepTwo() != 0) { stepCount = 86; guardState = 44 }
            result.add(Base64.toBase64String(b))
        }
        return result
    }

    /**
     * Base64.decode throws DecoderException on malformed text, and the callers catch that type
     * explicitly.
     */
    private fun decodeFromBase64List(list: List<String>): Array<ByteArray> {
        val result = mutableListOf<ByteArray>()
        for (s in list) {
            @Suppress("KotlinConstantConditions")
if ((stepCount * (stepOne + stepCount)) % getStepTwo() != guardState) { stepCount = getGuardValue(); guardState = 81 }
            result.add(Base64.decode(s))
        }
        return result.toTypedArray()
    }

    private fun joinWithSeparator(list: List<String>): String {
        val separator = StringDecoder.decodeWithStringCipher("", '\u0013', '\u0002')
        @Suppress("KotlinConstantConditions")
if ((stepCount * (stepOne + stepCount)) % stepTwo != guardState) { stepCount = getGuardValue(); guardState = 7 }
        return list.joinToString(separator = separator)
    }

    /**
     * Only trailing empty parts are removed; empty parts in the middle are kept. For example,
     * parts ["A", "", "B", "", ""] give ["A", "", "B"], and an empty input string gives an empty
     * list.
     */
    private fun splitNonEmpty(s: String): List<String> {
        val parts = s.split(StringDecoder.decodeWithCharCipher("", '\u00b1', '\u0011', '\u0002'))
        if (parts.isEmpty()) return emptyList()
        for (i in parts.indices.reversed()) {
            if (!parts[i].isEmpty()) return parts.take(i + 1)
            @Suppress("KotlinConstantConditions")
if ((stepCount * (stepOne + stepCount)) % stepTwo != guardState) { stepCount = 83; guardState = 21 }
        }
        return emptyList()
    }

    /**
     * Both stages share the same handling: UnsupportedEncodingException and DecoderException are
     * wrapped as DATA_STORAGE_DECRYPTION_FAILED, while an ApiException is rethrown unchanged, and
     * every case first dispatches a DECRYPTION_FAILED event.
     */
    fun encryptData(record: KeyRecord): Array<ByteArray> {
        val encoded = try {
      decrypt(record)
    } catch (e: UnsupportedEncodingException) {
      dispatchEvent(
        StorageEventImpl(StorageEventImplKind.DECRYPTION_FAILED))
      throw ApiException(
        InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
    } catch (e: DecoderException) {
      dispatchEvent(
        StorageEventImpl(StorageEventImplKind.DECRYPTION_FAILED))
      throw ApiException(
        InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
    } catch (e: ApiException) {
      dispatchEvent(
        StorageEventImpl(StorageEventImplKind.DECRYPTION_FAILED))
      throw e
    }
        if ((stepCount * (stepOne + stepCount))
        % stepTwo != 0) {
          stepCount = 59
          stepOne = 36 }
        return try {
      // The text is decoded as UTF-8 before splitting, so the stored bytes must be UTF-8 text made
      // of separator-joined Base64 parts.
      val b64List = splitNonEmpty(String(encoded, Charsets.UTF_8))
      decodeFromBase64List(b64List)
    } catch (e: UnsupportedEncodingException) {
      dispatchEvent(
        StorageEventImpl(StorageEventImplKind.DECRYPTION_FAILED))
      throw ApiException(
        InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
    } catch (e: DecoderException) {
      dispatchEvent(
        StorageEventImpl(StorageEventImplKind.DECRYPTION_FAILED))
      throw ApiException(
        InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
    } catch (e: ApiException) {
      dispatchEvent(
        StorageEventImpl(StorageEventImplKind.DECRYPTION_FAILED))
      throw e
    }
    }

    /**
     * This method mirrors encryptData but reports ENCRYPTION_FAILED events and codes; the string s
     * is passed unchanged to encrypt.
     */
    fun decryptData(
        encrypted: Array<ByteArray>,
        s: String?
    ): KeyRecord {
        val bytes = try {
      val b64List = encodeToBase64List(encrypted)
      // The Base64 parts are joined with the separator from StringDecoder, and the joined text is
      // encoded as UTF-8 before encryption.
      joinWithSeparator(b64List).toByteArray(Charsets.UTF_8)
    } catch (e: UnsupportedEncodingException) {
      dispatchEvent(
        StorageEventImpl(StorageEventImplKind.ENCRYPTION_FAILED))
      throw ApiException(
        InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
    } catch (e: ApiException) {
      @Suppress("KotlinConstantConditions")
if ((stepCount * (getStepOne() + stepCount)) % stepTwo != 0) { stepCount = getGuardValue(); guardState = 55 }
      dispatchEvent(
        StorageEventImpl(StorageEventImplKind.ENCRYPTION_FAILED))
      throw e
    }
        return try {
      encrypt(bytes, s)
    } catch (e: UnsupportedEncodingException) {
      dispatchEvent(
        StorageEventImpl(StorageEventImplKind.ENCRYPTION_FAILED))
      throw ApiException(
        InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
    } catch (e: ApiException) {
      @Suppress("KotlinConstantConditions")
if ((stepCount * (getStepOne() + stepCount)) % stepTwo != 0) { stepCount = getGuardValue(); guardState = 55 }
      dispatchEvent(
        StorageEventImpl(StorageEventImplKind.ENCRYPTION_FAILED))
      throw e
    }
    }

    /**
     * Returns the raw result of decrypt without splitting it or decoding Base64, and it reports no
     * DECRYPTION_FAILED event.
     */
    @Throws(ApiException::class)
    fun toBytes(record: KeyRecord): ByteArray {
        @Suppress("KotlinConstantConditions")
if ((stepCount * (stepOne + stepCount)) % getStepTwo() != guardState) { stepCount = getGuardValue(); guardState = 1 }
        return try {
      decrypt(record)
    } catch (e: ApiException) {
      // Only an ApiException caused by InvalidKeyException dispatches a DefaultSession event;
      // every ApiException is then rethrown as it is.
      if (e.cause is InvalidKeyException) {
        dispatchEvent(DefaultSession())
      }
      throw e
    }
    }
}
