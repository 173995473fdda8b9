/*
 * Converts InitDataResponse, an object holding a session token, a user and a building, to and from
 * JSON. fromJson reads each key through its own adapter, so the nested user and building objects
 * go to the adapters Moshi returns for those types. It records the keys it saw in a mask before
 * calling the reflected default-arguments constructor. toJson writes session_token, user and
 * building in that order through the same adapters.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InitDataResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InitDataResponse>() {
  /**
   * The JSON key session_token maps to the property sessionToken; this order fixes the when
   * branches and mask bits 0 to 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session_token", "user",
      "building")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sessionToken")

  /**
   * Nested adapters are resolved once, when this adapter is built, rather than on every parse.
   */
  private val nullableInitDataResponseUserAdapter: JsonAdapter<InitDataResponseUser?> =
      moshi.adapter(InitDataResponseUser::class.java, emptySet(), "user")

  private val nullableInitDataResponseBuildingAdapter: JsonAdapter<InitDataResponseBuilding?> =
      moshi.adapter(InitDataResponseBuilding::class.java, emptySet(), "building")

  @Volatile
  private var constructorRef: Constructor<InitDataResponse>? = null

  /**
   * 38 is the exact result length: 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("InitDataResponse").append(')') }

  override fun fromJson(reader: JsonReader): InitDataResponse {
    var sessionToken: String? = null
    var user: InitDataResponseUser? = null
    var building: InitDataResponseBuilding? = null
    // For {"session_token":"t"} only bit 0 is cleared, leaving -2, so user and building come from
    // the class defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sessionToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // The user adapter consumes the whole nested object before the loop asks for the next
          // key.
          user = nullableInitDataResponseUserAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          building = nullableInitDataResponseBuildingAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST") val localConstructor:
        Constructor<InitDataResponse>? = constructorRef
    // The constructor signature must list the three field types in declaration order, followed by
    // the mask int and the marker.
    val constructorRef: Constructor<InitDataResponse> = localConstructor
        ?: InitDataResponse::class.java.getDeclaredConstructor(String::class.java,
        InitDataResponseUser::class.java, InitDataResponseBuilding::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    return constructorRef.newInstance(
        sessionToken,
        user,
        building,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: InitDataResponse?) {
    // A null top-level value is rejected unless the adapter is wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session_token")
    nullableStringAdapter.toJson(writer, value.sessionToken)
    writer.name("user")
    nullableInitDataResponseUserAdapter.toJson(writer, value.user)
    writer.name("building")
    nullableInitDataResponseBuildingAdapter.toJson(writer, value.building)
    writer.endObject()
  }
}
