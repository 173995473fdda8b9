/*
 * Reads and writes DeviceSetupResponse as JSON. fromJson reads the keys in any order, skips
 * unknown ones, and records which keys appeared in a bit mask. It then calls the data class's
 * synthetic defaults constructor, found by reflection and cached, so absent fields get their
 * declared defaults. toJson writes all six keys in a fixed order.
 */
package com.brilatix.app.data.mobileaccess.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for DeviceSetupResponse
 */
class DeviceSetupResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceSetupResponse>() {
  private val nullableAnyAdapter: JsonAdapter<Any?> =
      moshi.adapter<Any?>(Any::class.java, emptySet(), "id")
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(),"invitationCode")
  private val nullableCredentialAdapter: JsonAdapter<Credential?> =
      moshi.adapter<Credential?>(Credential::class.java, emptySet(),"credential")

  @Volatile
  private var constructorRef: Constructor<DeviceSetupResponse>? = null
  private val options = JsonReader.Options.of("id", "invitationCode", "status", "createdDate", "expirationDate", "credential")

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(")
    append("DeviceSetupResponse")
    append(')')
  }

  override fun fromJson(reader: JsonReader): DeviceSetupResponse {
    var id: Any? = null
    var invitationCode: String? = null
    var status: String? = null
    var createdAt: String? = null
    var expiredAt: String? = null
    var credential: Credential? = null

    // Starts with every bit set, which tells the constructor to use the default for every
    // parameter. Reading key index n clears bit n, so that field takes the JSON value, even a JSON
    // null. For example, {"status":"x"} clears only bit 2 (mask and 0xFFFFFFFB), and the other
    // fields fall back to "" or null. Bit 0 is never cleared because id has no default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a name not in the list. That name
      // and its value are skipped so the reader stays in step.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableAnyAdapter.fromJson(reader)
        }
        1 -> {
          invitationCode = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFD.toInt()
        }
        2 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFB.toInt()
        }
        3 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFF7.toInt()
        }
        4 -> {
          expiredAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFEF.toInt()
        }
        5 -> {
          credential = nullableCredentialAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFDF.toInt()
        }
      }
    }
    reader.endObject()

    // Matches the synthetic constructor: the six properties, then the int mask, then the marker
    // type.
    val localConstructor: Constructor<DeviceSetupResponse> = constructorRef ?: DeviceSetupResponse::class.java.getDeclaredConstructor(
        Any::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        Credential::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also {
      constructorRef = it
    }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        id,
        invitationCode,
        status,
        createdAt,
        expiredAt,
        credential,
        mask,
        null
    )
  }

  /**
   * A null object throws, but null fields are handed to the nullable adapters as they are.
   */
  override fun toJson(writer: JsonWriter, value: DeviceSetupResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableAnyAdapter.toJson(writer, value.id)
    writer.name("invitationCode")
    nullableStringAdapter.toJson(writer, value.invitationCode)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("createdDate")
    nullableStringAdapter.toJson(writer, value.createdDate)
    writer.name("expirationDate")
    nullableStringAdapter.toJson(writer, value.expirationDate)
    writer.name("credential")
    nullableCredentialAdapter.toJson(writer, value.credential)
    writer.endObject()
  }
}
