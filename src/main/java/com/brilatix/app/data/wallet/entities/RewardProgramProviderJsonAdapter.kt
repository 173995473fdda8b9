/*
 * Parses and writes RewardProgramProvider JSON objects through Moshi's streaming reader and
 * writer. fromJson matches each key against a fixed option list, decodes values through a long
 * adapter and a string adapter, and records in a bit mask which defaulted fields were present. It
 * then builds the object through the data class's default-aware synthetic constructor, which is
 * looked up once by reflection and cached, so absent fields take their declared defaults. toJson
 * writes all seven keys in a fixed order.
 */
package com.brilatix.app.data.wallet.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RewardProgramProviderJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RewardProgramProvider>() {

    /**
     * The index of each name here is the selectName result matched by the when branches in
     * fromJson, so this order must stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "reward_program_id",
        "provider_program_id",
        "provider_name",
        "created_at",
        "updated_at",
        "deleted_at"
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "providerProgramId"
    )

    /**
     * Volatile so that a lookup done by one thread is seen by the others, though concurrent first
     * calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RewardProgramProvider>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("RewardProgramProvider")
        append(')')
    }

    override fun fromJson(reader: JsonReader): RewardProgramProvider {
        var id: Long? = null
        var rewardProgramId: Long? = null
        var providerProgramId: String? = null
        var providerName: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null

        // All bits start set, and a set bit tells the constructor to use the declared default;
        // each present defaulted field clears its bit, bit 2 for providerProgramId up to bit 6 for
        // deletedAt. Example: JSON with only provider_name gives 0xfffffff7, so providerName comes
        // from JSON and the other strings default to empty. Bits 0 and 1 stay set because id and
        // rewardProgramId have no defaults and are passed as read, null if absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> rewardProgramId = nullableLongAdapter.fromJson(reader)
                2 -> {
                    providerProgramId = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // survives instead of becoming the empty default.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    providerName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    deletedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values so the reader lands on
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<RewardProgramProvider> =
            this.constructorRef
                ?: RewardProgramProvider::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // The trailing int is the presence mask, and the null fills the constructor-marker slot.
        return localConstructor.newInstance(
            id,
            rewardProgramId,
            providerProgramId,
            providerName,
            createdAt,
            updatedAt,
            deletedAt,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RewardProgramProvider?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("reward_program_id")
        nullableLongAdapter.toJson(writer, value.rewardProgramId)
        writer.name("provider_program_id")
        nullableStringAdapter.toJson(writer, value.providerProgramId)
        writer.name("provider_name")
        nullableStringAdapter.toJson(writer, value.providerName)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.endObject()
    }
}
