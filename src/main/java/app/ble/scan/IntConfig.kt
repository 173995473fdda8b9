/*
 * A ConfigSource with INT_VALUE status whose values map holds the given Int under its label key.
 */
package app.ble.scan

import app.ble.scan.ConfigSource.ResultStatus

public class IntConfig(value: Int): ConfigBase(
    ResultStatus.INT_VALUE,
    IntConfig.label to value,
) {

    companion object {

        public val label: String = StringDecoder.decodeWithStringCipher("", 'l', '\u0005');
    }
}
