/*
 * Reads and writes AddOfficeRequestBody as a JSON object with its eight snake_case keys. Reading
 * walks the object once, stores each recognised value in a local and records in a bit mask which
 * keys appeared. It then builds the object through a reflective constructor that fills unseen
 * fields with their declared defaults. That constructor is looked up on the first read and cached
 * in a volatile field. Writing emits every key in a fixed order, using the three value adapters
 * obtained from Moshi when the adapter is created.
 */
package com.brilatix.app.data.officecapacity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddOfficeRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddOfficeRequestBody>() {
    /**
     * The key order here fixes the indices that selectName returns, so the branches 0 to 7 in
     * fromJson must stay aligned with this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company_uuid",
        "building_uuid", "department", "date_requested", "arrival_time", "priority_id",
        "reason", "agreements")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "companyUuid")

    /**
     * Uses the boxed Integer type so a JSON null yields null instead of failing on a primitive
     * int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "priorityId")

    /**
     * Built as the parameterized type List<String>, so elements are read as strings; the list
     * itself may still be null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "agreements")

    /**
     * Set after the first fromJson. Volatile makes the stored reference visible to other threads,
     * and if two threads race, each simply looks up the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AddOfficeRequestBody>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"AddOfficeRequestBody"})"

    override fun fromJson(reader: JsonReader): AddOfficeRequestBody {
        var companyUuid: String? = null
        var buildingUuid: String? = null
        var department: String? = null
        var dateRequested: String? = null
        var arrivalTime: String? = null
        var priorityId: Int? = null
        var reason: String? = null
        var agreements: List<String>? = null
        // Starts with all 32 bits set; bit n stays set while the key at index n is unread, which
        // tells the constructor to use that parameter's default. Example: a body holding only
        // department (index 2) and reason (index 6) leaves 0xffffffbb.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                0 -> {
                    companyUuid = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0 even when the value is JSON null, so an explicit null and a
                    // missing key both end as null, because the default is null too.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    buildingUuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    department = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    dateRequested = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    arrivalTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    priorityId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    reason = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    agreements = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Selects the constructor that takes the eight field values, then the int mask and a
        // marker argument; this form applies defaults to parameters whose mask bit is set.
        val localConstructor: Constructor<AddOfficeRequestBody> =
            this.constructorRef ?: AddOfficeRequestBody::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // The trailing null fills the marker parameter, while mask0 decides which of the passed
        // values are replaced by defaults.
        return localConstructor.newInstance(companyUuid, buildingUuid, department, dateRequested,
                arrivalTime, priorityId, reason, agreements, mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: AddOfficeRequestBody?) {
        // A null object is rejected rather than written as JSON null; callers need nullSafe() for
        // that.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        // Every key is written, even when its value is null, in the same order as the options
        // list; whether null pairs appear in the output depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("company_uuid")
        nullableStringAdapter.toJson(writer, value.companyUuid)
        writer.name("building_uuid")
        nullableStringAdapter.toJson(writer, value.buildingUuid)
        writer.name("department")
        nullableStringAdapter.toJson(writer, value.department)
        writer.name("date_requested")
        this.nullableStringAdapter.toJson(writer, value.dateRequested)
        writer.name("arrival_time")
        this.nullableStringAdapter.toJson(writer, value.arrivalTime)
        writer.name("priority_id")
        this.nullableIntAdapter.toJson(writer, value.priorityId)
        writer.name("reason")
        this.nullableStringAdapter.toJson(writer, value.reason)
        writer.name("agreements")
        this.nullableListOfStringAdapter.toJson(writer, value.agreements)
        writer.endObject()
    }
}
