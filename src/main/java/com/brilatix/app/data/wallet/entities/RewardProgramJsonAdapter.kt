/*
 * Reads and writes RewardProgram as a JSON object under the keys declared on the class. fromJson
 * walks the object once and matches each key against a fixed option list. It stores each decoded
 * value in a local and clears one bit for each defaulted property it sees. It then builds the
 * object through Kotlin's default-argument constructor, so absent keys get the class defaults.
 * toJson writes the properties back in a fixed order, and the three inner adapters are shared by
 * every property of the matching type.
 */
package com.brilatix.app.data.wallet.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
  "DEPRECATION",
  "ArrayInDataClass",
  "EnumEntryName",
  "RedundantVisibilityModifier",
)
class RewardProgramJsonAdapter(moshi: Moshi) : JsonAdapter<RewardProgram>() {
  /**
   * The order matters, because selectName returns the index in this list and the when branches in
   * fromJson rely on that index; an unknown key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "type",
  "reward_program_providers", "description", "created_at", "updated_at", "deleted_at")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * One string adapter serves all seven string properties, for both reading and writing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val nullableListOfRewardProgramProviderAdapter:
      JsonAdapter<List<RewardProgramProvider>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RewardProgramProvider::class.java), emptySet(), "rewardProgramProviders")

  /**
   * The reflective constructor lookup is cached after the first fromJson. Volatile makes the
   * stored reference visible to other threads, and concurrent first calls may each repeat the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RewardProgram>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RewardProgram").append(')')
    }

  override fun fromJson(reader: JsonReader): RewardProgram {
    // Starting with all bits set means every defaulted property takes its default. Reading a key
    // clears that property's bit, so an explicit JSON null is kept rather than replaced. Bit n
    // matches constructor parameter n.
    var mask0 = -1
    var id: Long? = null
    var uuid: String? = null
    var name: String? = null
    var type: String? = null
    var rewardProgramProviders: List<RewardProgramProvider>? = null
    var description: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var deletedAt: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id has no default, so its bit is never cleared and a missing id stays null.
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          // 0xfffffffd clears bit 1 (value 2), and each later branch clears the next bit, up to
          // bit 8 for deletedAt.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          rewardProgramProviders =
              nullableListOfRewardProgramProviderAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          deletedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and the value are skipped so that the reader stays positioned at the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types must match the default-argument constructor exactly: the nine
    // properties, then the Int mask, then the marker.
    val localConstructor = constructorRef ?:
        RewardProgram::class.java.getDeclaredConstructor(Long::class.javaObjectType,
        String::class.java, String::class.java, String::class.java,
        List::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }

    // For {"id":5,"name":null}, only bit 2 is cleared, so name stays null while uuid and the other
    // strings take the empty-string default. The trailing null fills the marker slot.
    return localConstructor.newInstance(
        id,
        uuid,
        name,
        type,
        rewardProgramProviders,
        description,
        createdAt,
        updatedAt,
        deletedAt,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: RewardProgram?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in a fixed order. A null value is dropped together with its name unless
    // the writer has serializeNulls enabled.
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("reward_program_providers")
    nullableListOfRewardProgramProviderAdapter.toJson(writer, value.rewardProgramProviders)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("deleted_at")
    nullableStringAdapter.toJson(writer, value.deletedAt)
    writer.endObject()
  }
}
