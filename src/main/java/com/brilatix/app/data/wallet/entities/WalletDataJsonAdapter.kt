/*
 * Reads and writes WalletData JSON with Moshi, mapping nine snake_case keys to constructor
 * arguments. fromJson matches each key against options by index and reads its value with one of
 * four shared typed adapters. It also keeps a bit mask of parameters that should take their
 * defaults, then calls the cached default-argument constructor with the values, the mask and a
 * null marker. toJson writes the same nine keys back in a fixed order.
 */
package com.brilatix.app.data.wallet.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [WalletData]; fields that were not present in the JSON are
 * left to the defaults of the synthetic constructor through the bit mask.
 */
@Suppress("ReplaceCallWithBinaryOperator")
class WalletDataJsonAdapter(moshi: Moshi) : JsonAdapter<WalletData>() {

    /**
     * Indexes here must match the branches in fromJson: selectName returns the position of the
     * key, or -1 for any other name.
     */
    private val options = JsonReader.Options.of(
        "uuid", "point_balance", "user_id", "reward_program_id",
        "currency_type", "created_at", "updated_at", "deleted_at", "reward_program"
    )

    /**
     * The string adapter serves all five string keys and the long adapter serves both id keys; the
     * last argument is the property name Moshi reports in errors.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "uuid")
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "pointBalance")
    private val nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "userId")
    private val nullableRewardProgramAdapter = moshi.adapter<RewardProgram?>(RewardProgram::class.java, emptySet(), "rewardProgram")

    /**
     * The reflective constructor lookup is cached after the first decode; racing threads each
     * store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<WalletData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"WalletData"})"

    override fun fromJson(reader: JsonReader): WalletData {
        var uuid: String? = null
        var pointBalance: Int? = null
        var userId: Long? = null
        var rewardProgramId: Long? = null
        var currencyType: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        var rewardProgram: RewardProgram? = null
        // Kotlin's default-argument constructor treats a set bit as use-the-default for that
        // parameter, so the mask starts with every bit set.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> uuid = nullableStringAdapter.fromJson(reader)
                // Reading point_balance clears bit 1, its parameter index: -1 and 0xFFFFFFFD
                // leaves ...11111101, so the read value is passed instead of the default, even
                // when it is a JSON null.
                1 -> { pointBalance = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFFDL.toInt() }
                2 -> userId = nullableLongAdapter.fromJson(reader)
                3 -> rewardProgramId = nullableLongAdapter.fromJson(reader)
                4 -> currencyType = nullableStringAdapter.fromJson(reader)
                // The created_at, updated_at and deleted_at keys likewise clear bits 5, 6 and 7.
                5 -> { createdAt = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFDFL.toInt() }
                6 -> { updatedAt = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFBFL.toInt() }
                7 -> { deletedAt = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFF7FL.toInt() }
                8 -> rewardProgram = nullableRewardProgramAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        var ctor = constructorRef
        if (ctor == null) {
            // Parameter types follow the nine properties, then the int mask and the marker, which
            // is passed as null.
            ctor = WalletData::class.java.getDeclaredConstructor(
                String::class.java, Integer::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                RewardProgram::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
        }
        return ctor.newInstance(
            uuid, pointBalance, userId, rewardProgramId,
            currencyType, createdAt, updatedAt, deletedAt, rewardProgram, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: WalletData?) {
        // Null input is rejected; nullSafe wraps the adapter so that it writes a JSON null
        // instead.
        if (value == null) throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        // Null properties are written through nullValue, which Moshi drops unless the writer has
        // serializeNulls set.
        writer.name("uuid"); nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("point_balance"); nullableIntAdapter.toJson(writer, value.pointBalance)
        writer.name("user_id"); nullableLongAdapter.toJson(writer, value.userId)
        writer.name("reward_program_id"); nullableLongAdapter.toJson(writer, value.rewardProgramId)
        writer.name("currency_type"); nullableStringAdapter.toJson(writer, value.currencyType)
        writer.name("created_at"); nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at"); nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at"); nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.name("reward_program"); nullableRewardProgramAdapter.toJson(writer, value.rewardProgram)
        writer.endObject()
    }
}
