/*
 * Reads and writes SamlProvider as a JSON object. fromJson walks the object's keys and stores each
 * known value in a local variable, clearing that field's bit in an int mask. It then builds the
 * object through the reflected default-arguments constructor, so absent keys take their declared
 * defaults. toJson writes all ten keys in a fixed order through the one shared String adapter.
 */
package com.brilatix.app.data.sso.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SamlProviderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SamlProvider>() {
  /**
   * fromJson depends on this key order. selectName returns a key's index in this list, and the
   * when branches 0 to 9 map each index to a field, so reordering here without renumbering would
   * send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name", "idp_entity_id",
      "single_signon_service", "single_signout_service", "created_at", "updated_at", "issuer_id",
      "relay_state", "callback_uri")

  /**
   * One nullable String adapter serves every field, since all ten are String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  /**
   * The constructor is cached on the first decode, and Volatile lets other threads see a
   * constructor stored by one thread.
   */
  @Volatile
  private var constructorRef: Constructor<SamlProvider>? = null

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("SamlProvider").append(')')
  }

  override fun fromJson(reader: JsonReader): SamlProvider? {
    var uuid: String? = null
    var name: String? = null
    var idpEntityId: String? = null
    var singleSignonService: String? = null
    var singleSignoutService: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var issuerId: String? = null
    var relayState: String? = null
    var callbackUri: String? = null

    // The mask starts with all bits set, meaning every parameter uses its default. Each key read
    // clears its own bit, from bit 0 for uuid to bit 9 for callbackUri. For example, reading only
    // name gives -1 and 0xfffffffd, which clears bit 1 alone.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key is read again and overwrites the earlier value.
          uuid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          idpEntityId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          singleSignonService = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          singleSignoutService = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          issuerId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          relayState = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          callbackUri = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and the value of an unknown key are both skipped, so the reader stays aligned
          // on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    var constructor = this.constructorRef
    // The default-arguments constructor takes the ten strings, then the mask and a marker
    // argument. The lookup runs only while the cache is empty.
    val localConstructor: Constructor<SamlProvider> = if (constructor == null) {
      constructor = SamlProvider::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor
    } else {
      constructor
    }
    // The trailing null fills the marker slot. Since every default is null, an absent key and an
    // explicit JSON null both yield a null field, and an empty object yields all nulls.
    return localConstructor.newInstance(
        uuid,
        name,
        idpEntityId,
        singleSignonService,
        singleSignoutService,
        createdAt,
        updatedAt,
        issuerId,
        relayState,
        callbackUri,
        mask,
        null
    )
  }

  /**
   * Rejects a null value instead of writing JSON null. Keys are written in the same order as
   * options.
   */
  override fun toJson(writer: JsonWriter, value: SamlProvider?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("idp_entity_id")
    nullableStringAdapter.toJson(writer, value.idpEntityId)
    writer.name("single_signon_service")
    nullableStringAdapter.toJson(writer, value.singleSignonService)
    writer.name("single_signout_service")
    nullableStringAdapter.toJson(writer, value.singleSignoutService)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("issuer_id")
    nullableStringAdapter.toJson(writer, value.issuerId)
    writer.name("relay_state")
    nullableStringAdapter.toJson(writer, value.relayState)
    writer.name("callback_uri")
    nullableStringAdapter.toJson(writer, value.callbackUri)
    writer.endObject()
  }
}
