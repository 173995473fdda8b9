/*
 * Converts EmailRequest to and from a JSON object whose only known key is email, a required
 * non-null string. Any other keys are skipped when reading.
 */
package com.brilatix.app.data.forgotpassword.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EmailRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EmailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("EmailRequest").append(')') }

  override fun fromJson(reader: JsonReader): EmailRequest {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If the key is present but holds a JSON null, reading fails here instead of leaving the
          // value unset.
          email = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("email", "email", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing email key leaves the local null and fails here. If the key repeats, the last value
    // read wins.
    return EmailRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EmailRequest?) {
    // Null values are rejected instead of written. Callers needing null output must wrap the
    // adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.endObject()
  }
}
