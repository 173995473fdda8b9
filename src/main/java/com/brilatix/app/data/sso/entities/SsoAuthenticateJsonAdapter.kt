/*
 * Reads and writes SsoAuthenticate as a JSON object in the same way as the SAML provider adapter.
 * Each key found clears a bit in a mask, which tells the reflected default-arguments constructor
 * which values to keep. toJson writes the three keys in a fixed order.
 */
package com.brilatix.app.data.sso.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SsoAuthenticateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SsoAuthenticate>() {
  /**
   * Index 0, 1 and 2 here select the email, uuid and token branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "uuid", "token")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  @Volatile
  private var constructorRef: Constructor<SsoAuthenticate>? = null

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("SsoAuthenticate").append(')')
  }

  override fun fromJson(reader: JsonReader): SsoAuthenticate? {
    var email: String? = null
    var uuid: String? = null
    var token: String? = null
    // If email and token arrive but uuid does not, the mask ends as -1 and 0xfffffffe and
    // 0xfffffffb, which is binary ...11111010. Bit 1 stays set, so uuid takes its null default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          token = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    var constructor = this.constructorRef
    // The constructor is looked up once and cached. It takes the three strings, the mask, and then
    // the marker slot, which receives null.
    val localConstructor: Constructor<SsoAuthenticate> = if (constructor == null) {
      constructor = SsoAuthenticate::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor
    } else {
      constructor
    }
    return localConstructor.newInstance(
        email,
        uuid,
        token,
        mask,
        null
    )
  }

  /**
   * A null input throws. A null field is still passed to the String adapter under its key.
   */
  override fun toJson(writer: JsonWriter, value: SsoAuthenticate?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("token")
    nullableStringAdapter.toJson(writer, value.token)
    writer.endObject()
  }
}
