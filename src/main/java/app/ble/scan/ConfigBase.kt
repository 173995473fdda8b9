/*
 * A ConfigSource that keeps a fixed status and a map built from the given pairs, where a repeated
 * key keeps its last value; numbers() is empty unless a subclass overrides it.
 */
package app.ble.scan

import app.ble.scan.ConfigSource.ResultStatus

public open class ConfigBase(

    private val type: ResultStatus,

    vararg values: Pair<String, Any?>,

): ConfigSource {

    private val values: Map<String, Any?> = values.toMap();

    override fun values(): Map<String, Any?> {

        return values;
    }

    override fun numbers(): Map<String, Number> {

        return mapOf();
    }

    override fun type(): ResultStatus {

        return type;
    }
}
