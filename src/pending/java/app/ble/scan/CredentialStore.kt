/*
 * Reports whether a stored credential exists and, when one does, rewrites it into a new stored
 * form. checkStatus opens private preferences and returns ABSENT when the stored count is not
 * above zero. Otherwise it picks a StorageCodec, decodes the stored record, and splits it into a
 * header block and ASN.1 records. It re-encrypts those through the codec with an Adler-32
 * checksum, and only then deletes the old data, alias and count entries. A record that cannot be
 * decoded or split, or a commit that returns false, yields INVALID; the companion object holds the
 * keys, sizes and counters every method shares.
 */
package app.ble.scan

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.seos.access.internal.util.FluentOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.zip.Adler32
import org.bouncycastle.asn1.ASN1InputStream
import org.bouncycastle.asn1.DERApplicationSpecific
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds the Context only to open preferences and build the device-key codec; all other state lives
 * in the companion object, so every instance shares it.
 */
class CredentialStore(
    private val context: Context,
) : CredentialStatusSource {
    private val logger: Logger = LoggerFactory.getLogger(CredentialStore::class.java)

    @Throws(ApiException::class)
    override fun checkStatus(): CredentialStatusSource.Status {
        val preferences = openPreferences(context)
        // A missing count reads as 0, so an absent key and a stored zero or negative value both
        // return ABSENT before any codec is built.
        val hasCredential = preferences.getInt(
            countKey,
            0
        ) > 0
        if (!hasCredential) {
            return CredentialStatusSource.Status.ABSENT
        }
        // The codec is chosen before reading, since the same instance decodes the old record here
        // and encrypts the new one in saveBlobs.
        val codec = resolveCodec(preferences)
        // Null means neither the stored meta value nor any fallback alias let the codec decode the
        // record.
        val blob = readStoredBlob(preferences, codec) ?: return CredentialStatusSource.Status.INVALID
        val blobs = splitBlobs(blob)
        // splitBlobs returns an empty array only when slicing or parsing threw, because otherwise
        // the header block is always added; Arrays.equals compares lengths first, so an empty
        // result maps to INVALID.
        if (!Arrays.equals(
                emptyArray<ByteArray>(),
                blobs
            )
        ) {
            val state = guardState
            // With guardOffset 1 and guardModulus 2 the test is s*(s+1) % 2, a product of
            // consecutive integers and so always 0 (17 gives 306 % 2 = 0); it matches guardFlag
            // while that stays 0.
            if ((guardOffset + state) * state % guardModulus != guardFlag) {
                guardState = 93
                guardFlag = guardSeedA()
            }
            // Old entries are removed only after the new ones commit, so a failed save leaves the
            // old record for the next call to try again; if clearing fails, the new entries stay
            // written but INVALID is returned.
            if (saveBlobs(blobs, preferences, codec)) {
                return if (clearPreferences(preferences)) {
                    CredentialStatusSource.Status.PRESENT
                } else {
                    CredentialStatusSource.Status.INVALID
                }
            }
            return CredentialStatusSource.Status.INVALID
        }
        return CredentialStatusSource.Status.INVALID
    }

    /**
     * Returns a KeystoreEncryptor over these same preferences when the API level is at least M and
     * one particular string is stored, otherwise a CryptoProvider2 over the device key store.
     */
    private fun resolveCodec(preferences: SharedPreferences): StorageCodec {
        val state = guardState
        if ((guardOffset + state) * state % guardModulus != guardSeedC()) {
            guardState = guardSeedA()
            guardFlag = guardSeedA()
        }
        // Both conditions are evaluated; the stored value is read on every API level.
        val useKeystoreCodec =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) and (preferences.getString(
                StringCipher.decodeWithCharCipher(
                    "",
                    '+',
                    24.toChar(),
                    1.toChar()
                ),
                null
            ) != null)

        return if (useKeystoreCodec) {
            createCodecFor(
                preferences
            )
        } else {
            createCodec()
        }
    }

    /**
     * Passes the data string, the aliasKey value in the iv slot and the metaKey value in the alias
     * slot to tryDecodeBlob. If that gives null, each fallback alias is tried in array order in
     * the alias slot with the same data and iv, and the first non-null result wins; null when
     * every attempt fails.
     */
    private fun readStoredBlob(preferences: SharedPreferences, codec: StorageCodec): ByteArray? {
        val encodedRecord = preferences.getString(
            dataKey,
            null
        )
        // Sets guardState to 68 on every read; 68 * 69 is even, so later guard tests still find a
        // remainder of 0.
        guardState = guardSeedA()
        val storedAlias = preferences.getString(
            aliasKey,
            null
        )
        val storedMeta = preferences.getString(
            metaKey,
            null
        )

        return tryDecodeBlob(
            encodedRecord,
            codec,
            storedAlias,
            storedMeta
        ) ?: fallbackAliases.firstNotNullOfOrNull { candidate ->
            tryDecodeBlob(
                encodedRecord,
                codec,
                storedAlias,
                candidate
            )
        }
    }

    /**
     * Feeds every blob, whole and in order, into one Adler32, so the zero padding of the
     * fixed-size blocks from splitBlobs counts too; an empty array gives Adler-32's start value 1.
     */
    private fun computeChecksum(blobs: Array<ByteArray>): Long {
        val adler = Adler32()
        val state = guardState
        if (state * (guardOffset + state) % guardModulus != 0) {
            guardState = 46
            guardFlag = guardSeedA()
        }
        adler.reset()
        for (value in blobs) {
            adler.update(
                value,
                0,
                value.size
            )
        }
        return adler.value
    }

    /**
     * Stages the re-encrypted record, alias, checksum and optional session in one editor and
     * returns the commit result, so the new entries are written together or commit returns false.
     */
    private fun saveBlobs(
        blobs: Array<ByteArray>,
        preferences: SharedPreferences,
        codec: StorageCodec,
    ): Boolean {
        // The checksum is taken from the plaintext blobs before the codec sees them and is stored
        // as a Long beside the record.
        val checksum = computeChecksum(blobs)
        val alias = preferences.getString(
            StringCipher.decodeWithStringCipher(
                "",
                253.toChar(),
                3.toChar()
            ),
            null
        )
        // Stays null when no session data is stored, which later skips the session entries
        // entirely.
        var sessionBytes: ByteArray? = null
        val sessionData = preferences.getString(
            StringCipher.decodeWithStringCipher(
                "",
                250.toChar(),
                0.toChar()
            ),
            null
        )
        if (sessionData != null) {
            val sessionIv = preferences.getString(
                StringCipher.decodeWithStringCipher(
                    "",
                    '+',
                    0.toChar()
                ),
                null
            )
            val sessionRecord = KeyRecord(
                sessionData,
                KeyRecord.Encoding.DEFAULT,
                sessionIv,
                KeyRecord.Encoding.DEFAULT,
                alias
            )
            val seed = guardSeedA()
            if (seed * (guardOffset + seed) % guardModulus != 0) {
                guardState = guardSeedA()
                guardFlag = 24
            }
            // The stored session is decoded with the codec before the alias is resolved, so its
            // bytes can be handed to createSession under the resolved alias below.
            sessionBytes = codec.encryptSession(
                sessionRecord
            )
        }

        // The alias returned by lookupKey, not the raw stored one (which may be null), is passed
        // to decryptData and createSession and written back.
        val resolvedAlias = codec.lookupKey(
            alias
        )
        val record = codec.decryptData(
            blobs,
            resolvedAlias
        )
        val editor = preferences.edit()
        // Data and iv are written in the ALTERNATE encoding, while tryDecodeBlob reads them as
        // DEFAULT.
        editor.putString(
            StringCipher.decodeWithStringCipher(
                "",
                114.toChar(),
                2.toChar()
            ),
            record.dataIn(
                KeyRecord.Encoding.ALTERNATE
            )
        )
        editor.putString(
            StringCipher.decodeWithStringCipher(
                "",
                2.toChar(),
                5.toChar()
            ),
            record.ivIn(
                KeyRecord.Encoding.ALTERNATE
            )
        )
        editor.putString(
            StringCipher.decodeWithStringCipher(
                "",
                28.toChar(),
                4.toChar()
            ),
            resolvedAlias
        )
        editor.putLong(
            StringCipher.decodeWithStringCipher(
                "",
                ';',
                5.toChar()
            ),
            checksum
        )
        // Session entries are added only when session data was found; otherwise any existing
        // session entries are left untouched.
        sessionBytes?.let { sourceBytes: ByteArray ->
            val createdSession = codec.createSession(
                sourceBytes,
                resolvedAlias
            )
            editor.putString(
                StringCipher.decodeWithStringCipher(
                    "",
                    '6',
                    3.toChar()
                ),
                createdSession.data()
            )
            editor.putString(
                StringCipher.decodeWithCharCipher(
                    "",
                    'v',
                    154.toChar(),
                    0.toChar()
                ),
                createdSession.iv()
            )
        }
        // commit writes synchronously and reports success as a Boolean, unlike apply, which is why
        // its result can decide the status.
        return editor.commit()
    }

    private fun openPreferences(context: Context): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app's user ID.
        val preferences = context.getSharedPreferences(
            prefsName,
            0
        )

        val state = guardState
        if ((guardOffset + state) * state % guardModulus != guardSeedC()) {
            guardState = guardSeedA()
            guardFlag = guardSeedA()
        }
        return preferences
    }

    /**
     * Wraps the strings in a KeyRecord with DEFAULT encodings and returns what
     * codec.encryptSession gives; an ApiException becomes null so readStoredBlob can move to the
     * next alias, while other exception types are not caught here.
     */
    private fun tryDecodeBlob(
        data: String?,
        codec: StorageCodec,
        iv: String?,
        alias: String?,
    ): ByteArray? {
        val decoded = try {
            codec.encryptSession(
                KeyRecord(
                    data,
                    KeyRecord.Encoding.DEFAULT,
                    iv,
                    KeyRecord.Encoding.DEFAULT,
                    alias
                )
            )
        } catch (error: ApiException) {
            return null
        }
        val state = guardState
        if (state * (guardOffset + state) % guardModulus != 0) {
            guardState = 87
            guardFlag = 35
        }
        return decoded
    }

    /**
     * Builds a 512-byte first block from bytes 0 until 134, then one 32767-byte block per ASN.1
     * object in the rest. Example: a 300-byte input fills the header from indices 0..133, skips
     * index 134, and parses indices 135..299.
     */
    private fun splitBlobs(bytes: ByteArray): Array<ByteArray> {
        val state = guardState
        if (state * (guardSeedB() + state) % guardModulus != 0) {
            guardState = guardSeedA()
            guardFlag = guardSeedA()
        }

        val blobs = arrayListOf<ByteArray>()
        try {
            blobs.add(
                ByteArray(blockSize).apply {
                    // copyOfRange pads with zeros when bytes is shorter than 134, and the rest of
                    // the 512 bytes stay zero.
                    Arrays.copyOfRange(
                        bytes,
                        0,
                        headerLength.toInt()
                    ).forEachIndexed { index, byte ->
                        this[index] = byte
                    }
                }
            )
            // With fewer than 135 input bytes the start lies past the end and copyOfRange throws,
            // which the outer catch turns into an empty result; exactly 135 bytes gives an empty
            // tail and only the header block.
            val tail = Arrays.copyOfRange(
                bytes,
                headerLength + 1,
                bytes.size
            )
            val stream = ASN1InputStream(
                tail
            )
            // Parsing stops at end of input, at the first object that is not application-specific,
            // or at one whose first encoded byte is not 97; an IOException also ends it, and
            // blocks read before any of these are kept.
            try {
                while (true) {
                    val chunk = stream.readObject()
                    if (chunk == null) {
                        break
                    }
                    if (chunk !is DERApplicationSpecific) {
                        break
                    }
                    if (chunk.encoded[0] != 97.toByte()) {
                        break
                    }
                    blobs.add(
                        ByteArray(recordSize).apply {
                            val contents = chunk.contents
                            // Each record is rebuilt as byte 97, its length written by writeLength
                            // with argument 2, then the contents, and copied into a zeroed
                            // 32767-byte block.
                            FluentOutputStream()
                                .apply {
                                    write(
                                        97.toByte()
                                    )
                                    writeLength(
                                        contents.size,
                                        2
                                    )
                                    write(
                                        contents
                                    )
                                }
                                .toByteArray()
                                .forEachIndexed { index, byte ->
                                this[index] = byte
                            }
                        }
                    )
                }
            } catch (error: IOException) {
                blobs.size
                tail.size
            }
        } catch (error: Exception) {
            // Any other failure, including a rebuilt record too long for its 32767-byte block,
            // discards every block, which checkStatus maps to INVALID.
            return emptyArray()
        }

        return blobs.toTypedArray()
    }

    /**
     * Removes the data, alias and count entries in one commit, so a later checkStatus finds no
     * count and returns ABSENT unless something writes it again; the meta entry and session
     * entries are not removed here.
     */
    private fun clearPreferences(preferences: SharedPreferences): Boolean {
        val state = guardState
        if ((guardOffset + state) * state % guardModulus != guardFlag) {
            guardState = guardSeedA()
            guardFlag = 25
        }

        val editor = preferences.edit()
        editor.remove(
            dataKey
        )
        editor.remove(
            aliasKey
        )
        editor.remove(
            countKey
        )
        return editor.commit()
    }

    /**
     * Public; each call builds a new CryptoProvider2 over a new DeviceKeyStore made from the held
     * Context.
     */
    fun createCodec(): StorageCodec {
        val codec = CryptoProvider2(
            DeviceKeyStore(
                context
            )
        )
        val state = guardState
        if (state * (guardOffset + state) % guardModulus != 0) {
            guardState = 50
            guardFlag = 40
        }
        return codec
    }

    /**
     * Public; builds a KeystoreEncryptor over the given preferences with no API-level test of its
     * own, which resolveCodec performs before calling it.
     */
    fun createCodecFor(preferences: SharedPreferences): StorageCodec {
        if ((guardState + guardSeedB()) * guardState % guardModulus != guardFlag) {
            guardState = guardSeedA()
            guardFlag = 10
        }
        return KeystoreEncryptor(
            preferences
        )
    }

    companion object {
        // Guard counters; they never change what a method returns.
        @JvmField
        var guardModulus: Int = 2

        /**
         * These are public fields, so code outside this class can reassign them and so change
         * which guard blocks run.
         */
        @JvmField
        var guardOffset: Int = 1

        @JvmField
        var guardState: Int = 17

        @JvmField
        var guardFlag: Int = 0

        private var prefsName: String = ""
        private var dataKey: String = ""
        private var aliasKey: String = ""
        private var countKey: String = ""
        private var metaKey: String = ""
        /**
         * blockSize is the header block length, recordSize the length of each record block, and
         * headerLength the count of input bytes copied into the header; init assigns the same
         * values again.
         */
        private var blockSize: Int = 512
        private var recordSize: Int = 32767
        private var headerLength: Short = 134
        /**
         * lateinit, set in init before any instance exists; readStoredBlob tries these in order.
         */
        private lateinit var fallbackAliases: Array<String>

        @JvmStatic
        fun guardSeedA(): Int {
            return 68
        }

        @JvmStatic
        fun guardSeedB(): Int {
            return 1
        }

        @JvmStatic
        fun guardSeedC(): Int {
            return 0
        }

        /**
         * Runs once when the class loads, so every key and size is in place before the first
         * checkStatus.
         */
        init {
            val encodedPrefsName = ""
            val state = guardState
            if (state * (guardOffset + state) % guardModulus != 0) {
                guardState = guardSeedA()
                guardFlag = guardSeedA()
            }
            prefsName =
                StringCipher.decodeWithStringCipher(
                    encodedPrefsName,
                    169.toChar(),
                    2.toChar()
                )
            dataKey =
                StringCipher.decodeWithCharCipher(
                    "",
                    249.toChar(),
                    235.toChar(),
                    0.toChar()
                )
            aliasKey =
                StringCipher.decodeWithCharCipher(
                    "",
                    3.toChar(),
                    187.toChar(),
                    1.toChar()
                )
            countKey =
                StringCipher.decodeWithStringCipher(
                    "",
                    199.toChar(),
                    0.toChar()
                )
            metaKey =
                StringCipher.decodeWithCharCipher(
                    "",
                    187.toChar(),
                    169.toChar(),
                    3.toChar()
                )
            // prefsName and the four keys are each assigned twice in this block; only this second
            // set of assignments remains.
            prefsName =
                StringCipher.decodeWithStringCipher(
                    "",
                    15.toChar(),
                    5.toChar()
                )
            dataKey =
                StringCipher.decodeWithStringCipher(
                    "",
                    224.toChar(),
                    4.toChar()
                )
            aliasKey =
                StringCipher.decodeWithStringCipher(
                    "",
                    60.toChar(),
                    0.toChar()
                )
            countKey =
                StringCipher.decodeWithStringCipher(
                    "",
                    26.toChar(),
                    2.toChar()
                )
            metaKey =
                StringCipher.decodeWithStringCipher(
                    "",
                    6.toChar(),
                    5.toChar()
                )
            fallbackAliases =
                arrayOf(
                    StringCipher.decodeWithStringCipher(
                        "",
                        147.toChar(),
                        4.toChar()
                    ),
                    StringCipher.decodeWithStringCipher(
                        "",
                        56.toChar(),
                        5.toChar()
                    ),
                    StringCipher.decodeWithStringCipher(
                        "",
                        149.toChar(),
                        0.toChar()
                    )
                )
            blockSize = 512
            recordSize = 32767
            headerLength = 134
        }
    }
}
