/*
 * Supplies a ConfigBase with DEFAULT status whose numbers are a single entry: the companion's
 * decoded key mapped to 1.
 */
package app.ble.scan

class FeatureFlags : ConfigBase(ConfigSource.ResultStatus.DEFAULT) {
    override fun numbers(): Map<String, Number> {
        return mapOf(keyName to 1)
    }

    companion object {
        private var keyName: String = ""

        init {
            keyName = StringDecoder.decodeKeyed(keyName, 'i', '\u00ad', '\u0000')
            // The key is replaced by a second decoded value.
            keyName = StringDecoder.decode("", '\b', '\u0005')
        }

        /**
         * Returns the key text itself, not a flag value.
         */
        val isScanning: String
            get() = keyName
    }
}
