/*
 * Encrypts and decrypts byte arrays with symmetric keys held in one lazily loaded KeyStore that
 * every instance of the class shares. encrypt and decrypt resolve an alias, falling back to
 * KeyParams.Entry.DEFAULT, and fetch or generate the key through getOrCreateKey. They then stream
 * the data through a fresh Cipher from createCipher inside runCipher. The ciphertext, the cipher's
 * IV and the alias travel together in a KeyRecord, so decrypt needs the record that encrypt
 * produced. rotateKey and clear delete entries from the shared store, and failures reach callers
 * as ApiException with an error code.
 */
package app.ble.scan

import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * 原生KeyStore 存储编码器实现。
 */
open class KeystoreEncryptor constructor(
    private val preferences: SharedPreferences
): app.ble.scan.StorageCodec() {

    private val logger: Logger = LoggerFactory.getLogger(KeystoreEncryptor::class.java)!!

    companion object {
        private val reservedText = StringDecoder.decodeWithStringCipher(
            "",
            0xf6.toChar(),
            0x4.toChar()
        )
        private val reservedLabel = StringDecoder.decodeWithCharCipher(
            "",
            0x40.toChar(),
            0x8C.toChar(),
            0x1.toChar()
        )
        /**
         * Key length in bits, passed to the generation spec in generateKey.
         */
        private const val keySizeBits: Int = 128

        // 首次使用时加载的 KeyStore 实例
        private val keyStore: KeyStore by lazy { loadKeyStore() }

        /**
         * Loading with a null parameter initialises a store that needs no stream or password. Any
         * failure, including a missing store type, is rethrown as an ApiException tagged as a
         * decryption failure. The lazy delegate keeps no value after a throw, so the next access
         * tries again.
         */
        private fun loadKeyStore(): KeyStore = try {
            KeyStore.getInstance(
                StringDecoder.decodeWithCharCipher(
                    "",
                    0x75.toChar(),
                    0x1.toChar(),
                    0x1.toChar()
                )
            ).apply {
                load(null)
            }
        } catch (e: Exception) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        }
    }

    /**
     * Each candidate pairs a condition with a buffer size. With the single entry here, API 23 and
     * above gets 0x800 = 2048 bytes. Any other device makes bufferSize fall back to 0x4000 =
     * 16384.
     */
    private val cacheLevels: List<CipherCandidate> = listOf(
        CipherCandidate(
            factory = {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            },
            maxSize = 0x800
        )
    )

    // 复制缓冲区大小：取第一个条件成立的候选，否则为 0x4000
    private val bufferSize = cacheLevels.firstOrNull { candidate ->
        candidate.factory()
    }?.maxSize
        ?: 0x4000

    /**
     * Holds a condition and the copy buffer size to use when that condition holds. The condition
     * is evaluated once, when bufferSize is initialised.
     */
    data class CipherCandidate(
        val factory: () -> Boolean,
        val maxSize: Int
    )

    /**
     * Pushes the whole input through a CipherOutputStream into memory. Closing the cipher stream
     * is what finishes the cipher and writes the final block, so outStream holds the complete
     * result only after that close. On any error the cipher stream is closed best-effort and the
     * original exception is rethrown.
     */
    @Throws(IOException::class)
    private fun runCipher(cipher: Cipher, src: ByteArray): ByteArray {
        val inboundStream = ByteArrayInputStream(src)
        val outStream = ByteArrayOutputStream()
        val cipherStream = CipherOutputStream(outStream, cipher)

        try {
            // Copies in chunks of bufferSize, for example 2048 bytes at a time on API 23 and
            // above.
            inboundStream.copyTo(cipherStream, bufferSize)

            inboundStream.close()
            cipherStream.close()
        } catch (e: Throwable) {
            // 出错时尽量关闭加密流，关闭失败忽略
            try {
                cipherStream.close()
            } catch (ignored: IOException) {
            }
            throw e
        }

        return outStream.toByteArray()
    }

    /**
     * Initialises a new cipher for decryption with the IV that encryptBytes stored in the record.
     * Security or stream errors raised while initialising or running the cipher become
     * ApiException marked as a decryption failure.
     */
    private fun decryptBytes(src: ByteArray, key: Key, iv: ByteArray): ByteArray {
        return try {
            val cipher = createCipher()
                .apply {
                    init(
                        Cipher.DECRYPT_MODE,
                        key,
                        IvParameterSpec(iv)
                    )
                }

            runCipher(cipher, src)
        } catch (gsEx: GeneralSecurityException) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, gsEx)
        } catch (iEx: IOException) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, iEx)
        }
    }

    /**
     * Initialises the cipher with no IV argument, then reads the cipher's iv after the data has
     * run through. That IV is stored in the KeyRecord next to the ciphertext and alias.
     */
    private fun encryptBytes(src: ByteArray, key: Key, alias: String): KeyRecord {
        return try {
            createCipher()
                .apply {
                    init(Cipher.ENCRYPT_MODE, key)
                }
                .run {
                    KeyRecord(
                        runCipher(
                            cipher = this,
                            src = src
                        ),
                        iv,
                        alias
                    )
                }
        } catch (iEx: InvalidKeyException) {
            // A rejected key is rethrown with a message built from the alias and the key's
            // algorithm, format and encoded length. The length part falls back to a fixed text
            // when the key exposes no encoded bytes.
            throw RuntimeException(
                buildString {
                    append(StringDecoder.decodeWithStringCipher("", 0xbe.toChar(), 0x4.toChar()))
                    append(alias)
                    append(StringDecoder.decodeWithStringCipher("", 0xe6.toChar(), 0.toChar()))
                    append(key.algorithm)
                    append(StringDecoder.decodeWithCharCipher("", 0xdc.toChar(), 0x1c.toChar(), 0x3.toChar()))
                    append(key.format)
                    append(StringDecoder.decodeWithStringCipher("", 0x9f.toChar(), 0x5.toChar()))
                    append(key.encoded?.size?.toString() ?: StringDecoder.decodeWithCharCipher("", 0xc7.toChar(), 0xdf.toChar(), 0.toChar()))
                },
                iEx
            )
        } catch (gsEx: GeneralSecurityException) {
            // Other failures are wrapped without a message, and encrypt turns each of them into an
            // ApiException.
            throw RuntimeException(
                gsEx
            )
        } catch (iEx: IOException) {
            throw RuntimeException(
                iEx
            )
        }
    }

    /**
     * parse receives DEFAULT as its fallback. The resolved entry's name, not the raw argument,
     * becomes the key store alias recorded in the result.
     */
    override fun encrypt(src: ByteArray, alias: String?): KeyRecord {
        return try {
            val entryParsed =
                KeyParams.Entry.parse(
                    alias,
                    KeyParams.Entry.DEFAULT
                )

            val entryAlias = entryParsed.name

            val key = getOrCreateKey(entryAlias)

            encryptBytes(src, key, entryAlias)
        } catch (ex: Exception) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, ex)
        }
    }

    /**
     * Reports false instead of throwing when the store raises KeyStoreException. deleteKey then
     * treats such an alias as absent.
     */
    open fun containsAlias(alias: String) = try {
        keyStore.containsAlias(alias)
    } catch (e: KeyStoreException) {
        false
    }

    override fun decrypt(entity: KeyRecord): ByteArray {
        return try {
            // A record without an alias uses the default entry's name, the same default that
            // encrypt hands to parse.
            val alias = entity.alias ?: KeyParams.Entry.DEFAULT.name

            val secretKey =
                getOrCreateKey(alias)

            decryptBytes(
                entity.bytes,
                secretKey,
                entity.iv
            )
        } catch (ex: Exception) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, ex)
        }
    }

    /**
     * Deletes the key for every KeyParams.Entry constant, then removes one preferences entry.
     * commit writes it synchronously. Any failure becomes an ApiException with INTERNAL_ERROR.
     */
    override fun clear() {
        try {
            for (keyAlias in KeyParams.Entry.values()) {
                deleteKey(keyAlias.name)
            }

            preferences
                .edit()
                .remove(StringDecoder.decodeWithStringCipher("", 0x37.toChar(), 0x5.toChar()))
                .commit()
        } catch (ex: Exception) {
            throw ApiException(InternalErrorCode.INTERNAL_ERROR, ex)
        }
    }

    @Throws(
        NoSuchProviderException::class,
        NoSuchAlgorithmException::class,
        InvalidAlgorithmParameterException::class
    )
    /**
     * Builds a key under the given alias for both encryption and decryption, with no user
     * authentication. Generating it through the key store provider stores it as a side effect,
     * which is why getOrCreateKey finds it later with getKey.
     */
    open fun generateKey(alias: String): Key = KeyGenerator.getInstance(
        StringDecoder.decodeWithCharCipher(
            "",
            0x7c.toChar(),
            0x33.toChar(),
            0x2.toChar()
        ),
        StringDecoder.decodeWithStringCipher("", 0x8d.toChar(), 0.toChar())
    )
        .apply {
            init(
                KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(
                        StringDecoder.decodeWithCharCipher("", 0x38.toChar(), 0xda.toChar(), 0x3.toChar())
                    )
                    .setEncryptionPaddings(
                        StringDecoder.decodeWithCharCipher("", 0xf1.toChar(), 0x1a.toChar(), 0x3.toChar())
                    )
                    .setUserAuthenticationRequired(false)
                    .setRandomizedEncryptionRequired(false)
                    .setKeySize(keySizeBits)
                    .build()
            )
        }
        .generateKey()

    @Throws(
        UnrecoverableKeyException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class
    )
    /**
     * Returns the stored key when getKey finds one and the alias is present. When getKey returns
     * null, a new key is generated and stored under that alias.
     */
    open fun getOrCreateKey(alias: String): Key =
        keyStore
            .getKey(alias, null)
            ?.let { result ->
                if (keyStore.containsAlias(alias)) {
                    result
                } else {
                    generateKey(alias)
                }
            }
            ?: generateKey(alias)

    /**
     * Deleting an alias that is not present does nothing. A KeyStoreException from deleteEntry is
     * swallowed, so clear continues with the remaining entries.
     */
    open fun deleteKey(alias: String) {
        try {
            if (containsAlias(alias)) {
                keyStore.deleteEntry(alias)
            }
        } catch (e: KeyStoreException) {
        }
    }

    override fun isFallbackAllowed(): Boolean {
        return false
    }

    // 切换到下一个条目：删除其旧密钥并重新生成，返回新别名
    override fun rotateKey(alias: String?): String {
        return try {
            // parse, with DEFAULT as its fallback, picks the current entry, and next() moves to
            // the following one.
            val nextEntry =
                KeyParams.Entry.parse(
                    alias,
                    KeyParams.Entry.DEFAULT
                ).next()

            val nextAlias = nextEntry.name
            // Deleting first makes the following getOrCreateKey generate a fresh key instead of
            // returning the one already stored under that name. The returned alias is what later
            // encrypt calls should pass.
            deleteKey(nextAlias)
            getOrCreateKey(nextAlias)
            nextAlias
        } catch (ex: Exception) {
            throw ApiException(InternalErrorCode.INTERNAL_ERROR, ex)
        }
    }

    /**
     * Creates a new Cipher on each call, so encryptBytes and decryptBytes never share
     * per-operation cipher state. Like the key methods it is open, so a subclass can replace it.
     */
    @Throws(NoSuchPaddingException::class, NoSuchAlgorithmException::class)
    open fun createCipher(): Cipher {
        return Cipher.getInstance(
            StringDecoder.decodeWithStringCipher(
                "",
                0xb2.toChar(),
                0x4.toChar()
            )
        )
    }
}
