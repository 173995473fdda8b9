/*
 * Builds a config request that pairs a fixed key with the given string list under the default
 * status.
 */
package app.ble.scan

class StringListRequest(stateList: List<String>) : ConfigBase(
    ConfigSource.ResultStatus.DEFAULT_STATUS,
    StringCipher.decodeWithStringCipher("", '\u0087', '\u0005') to stateList
) {
    companion object {
        var name: String = ""

        init {
            name = StringCipher.decodeWithCharCipher(name, ',', 'U', '\u0001')
        }
    }
}
