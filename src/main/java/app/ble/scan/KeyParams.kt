package app.ble.scan

/** Encrypts stored values under a named key and decrypts them again; the key can be rotated. */
interface KeyParams {

    fun encrypt(src: ByteArray, alias: String?): KeyRecord

    fun decrypt(entity: KeyRecord): ByteArray

    fun clear()

    fun isFallbackAllowed(): Boolean

    fun rotateKey(alias: String?): String

    /** The key aliases, used in turn when the key is rotated. */
    enum class Entry {
        DEFAULT, ROTATED;

        /**
         * Wraps around: DEFAULT goes to ROTATED, and ROTATED goes back to DEFAULT.
         */
        fun next(): Entry = values()[(ordinal + 1) % values().size]

        companion object {
            /**
             * Matches exactly and case-sensitively. A null or unknown name yields the fallback.
             */
            @JvmStatic
            fun parse(name: String?, fallback: Entry): Entry = values().firstOrNull { it.name == name } ?: fallback
        }
    }
}
