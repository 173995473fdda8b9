/*
 * Reads and writes MiniAppRequestBody as a JSON object through Moshi, handing each field to a
 * sub-adapter fetched once from the Moshi instance at construction. Reading fills six nullable
 * locals as keys arrive in any order, then builds the object after the closing brace. A missing
 * key therefore fails only at the end, while an explicit null fails at once. Writing always emits
 * all six keys in declaration order.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
public class MiniAppRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MiniAppRequestBody>() {
  /**
   * The position of each name is the index selectName returns, so this order must match the when
   * branches 0 to 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("command", "timestamp", "ver",
      "transaction", "meta", "headers")

  private val miniAppCommandAdapter: JsonAdapter<MiniAppCommand> =
      moshi.adapter(MiniAppCommand::class.java, emptySet(), "command")

  /**
   * One String adapter serves timestamp, ver and transaction alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "timestamp")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(),
      "meta")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "headers")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MiniAppRequestBody").append(')')
      }

  public override fun fromJson(reader: JsonReader): MiniAppRequestBody {
    var command: MiniAppCommand? = null
    var timestamp: String? = null
    var ver: String? = null
    var transaction: String? = null
    var meta: Meta? = null
    var headers: Map<String, String>? = null
    reader.beginObject()
    // A repeated key overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any field throws here rather than leaving the local unset.
        0 -> command = miniAppCommandAdapter.fromJson(reader) ?: throw Util.unexpectedNull("command",
            "command", reader)
        1 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        2 -> ver = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ver", "ver", reader)
        3 -> transaction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transaction",
            "transaction", reader)
        4 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta",
            reader)
        5 -> headers = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers",
            "headers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys are tolerated, and their values of any shape are consumed whole so
          // the reader stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key never seen leaves its local null and raises a missing-property error naming that
    // key.
    val result = MiniAppRequestBody(
      command = command ?: throw Util.missingProperty("command", "command", reader),
      timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
      ver = ver ?: throw Util.missingProperty("ver", "ver", reader),
      transaction = transaction ?: throw Util.missingProperty("transaction", "transaction", reader),
      meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
      headers = headers ?: throw Util.missingProperty("headers", "headers", reader)
    )
    return result
  }

  public override fun toJson(writer: JsonWriter, value: MiniAppRequestBody?) {
    // Null is rejected because this adapter always writes an object; wrapping it with nullSafe
    // emits JSON null instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("command")
    miniAppCommandAdapter.toJson(writer, value.command)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("ver")
    stringAdapter.toJson(writer, value.ver)
    writer.name("transaction")
    stringAdapter.toJson(writer, value.transaction)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("headers")
    mapOfStringStringAdapter.toJson(writer, value.headers)
    writer.endObject()
  }
}
