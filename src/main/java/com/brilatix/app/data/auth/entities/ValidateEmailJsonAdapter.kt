/*
 * Reads and writes ValidateEmail as a one-key JSON object and insists that the email value is
 * present and non-null.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class ValidateEmailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidateEmail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * 35 is the exact label length: 21 characters for the prefix, 13 for ValidateEmail and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ValidateEmail").append(')') }

  override fun fromJson(reader: JsonReader): ValidateEmail {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for email throws at once instead of being stored, because the property
        // cannot hold null.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs after endObject, so an object with no email key, such as {}, fails here.
    // Unknown keys on their own are skipped without error.
    if (email == null) {
      throw Util.missingProperty("email", "email", reader)
    }
    return ValidateEmail(
        email = email
    )
  }

  override fun toJson(writer: JsonWriter, value: ValidateEmail?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.endObject()
  }
}
