/*
 * A ConfigSource with DEFAULT status and no values, whose numbers() map holds one entry: its label
 * key mapped to -1.
 */
package app.ble.scan

import app.ble.scan.ConfigSource.ResultStatus

public class DefaultConfig: ConfigBase(
    ResultStatus.DEFAULT,
) {

    companion object {

        public val label: String = StringDecoder.decodeWithStringCipher("", 'm', '\u0002');
    }

    override fun numbers(): Map<String, Number> {

        return mapOf(
            DefaultConfig.label to -1,
        );
    }
}
