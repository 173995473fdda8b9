/*
 * Converts ForgotPasswordRequest to and from a JSON object with the keys "code", "email" and
 * "new_password" using Moshi. fromJson collects each key into a nullable local and skips unknown
 * keys. It builds the object only after the closing brace, so an explicit JSON null or an absent
 * key throws instead of falling back to a default. toJson always writes all three keys in the same
 * order through the shared int and string adapters.
 */
package com.brilatix.app.data.forgotpassword.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForgotPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ForgotPasswordRequest>() {
  /**
   * selectName returns each key's position here (0, 1 or 2), and the when branches in fromJson
   * rely on exactly this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "email", "new_password")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "code")

  /**
   * Both email and new_password are read and written through this one adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun toString(): String = "GeneratedJsonAdapter(ForgotPasswordRequest)"

  override fun fromJson(reader: JsonReader): ForgotPasswordRequest {
    var code: Int? = null
    var email: String? = null
    var newPassword: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key not in options yields -1, so {"code":1,"extra":true} skips "extra" and its value. A
      // key that appears twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a required field fails right away and names both the property and its
          // JSON key.
          code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        1 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        2 -> {
          newPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newPassword",
             "new_password", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The missing-key checks run only here, after the whole object has been read, because a key
    // may appear anywhere in it.
    return ForgotPasswordRequest(
        code ?: throw Util.missingProperty("code", "code", reader),
        email ?: throw Util.missingProperty("email", "email", reader),
        newPassword ?: throw Util.missingProperty("newPassword", "new_password", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ForgotPasswordRequest?) {
    // A null value throws, so a nullable ForgotPasswordRequest needs this adapter wrapped with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("new_password")
    stringAdapter.toJson(writer, value.newPassword)
    writer.endObject()
  }
}
