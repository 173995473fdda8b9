/*
 * Converts BuildingCompany to and from a JSON object with snake_case keys, using Moshi. fromJson
 * matches each key against options and decodes its value with one of five delegate adapters,
 * picked by property type. It also clears that key's bit in an Int mask, then calls
 * BuildingCompany's default-argument constructor, which is found by reflection and cached in
 * constructorRef. Any property whose key never appeared therefore gets its declared default.
 * toJson writes all 22 keys in a fixed order. The options indices, the when branches, the mask
 * bits and the constructor argument order all follow one sequence and must change together.
 */
package com.brilatix.orderahead.data.entities.company

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BuildingCompanyJsonAdapter(moshi: Moshi) : JsonAdapter<BuildingCompany>() {
    /**
     * Position in this list is both the index selectName returns and the bit number cleared in the
     * mask, so inserting a name shifts every later branch and bit.
     */
    private val options = JsonReader.Options.of(
        "is_service_provider", "id", "uuid", "floor", "suite", "headquarters", "directions",
        "is_general_provider", "is_wellness_provider", "is_tenant", "is_vendor", "employee_count",
        "occupied_square_feet", "lease_renewal_date", "capacity", "cutoff_time", "created_at",
        "updated_at", "deleted_at", "company_id", "building_id", "business_sector_id"
    )
    /**
     * These boxed-type adapters return null for a JSON null instead of throwing, and one instance
     * is shared by every property of that type.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isServiceProvider")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")
    /**
     * Properties typed Any get Moshi's generic decoding: objects become Maps, arrays become Lists
     * and any number becomes a Double, so "floor": 3 is read as 3.0.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "floor")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "companyId")
    /**
     * Cached after the first lookup; Volatile makes the stored value visible to other threads, and
     * if two threads race, each stores an equivalent constructor.
     */
    @Volatile private var constructorRef: Constructor<BuildingCompany>? = null

    /**
     * The initial capacity 37 is exactly the length of "GeneratedJsonAdapter(BuildingCompany)".
     */
    override fun toString(): String = StringBuilder(37).append("GeneratedJsonAdapter(").append("BuildingCompany").append(')').toString()

    override fun fromJson(reader: JsonReader): BuildingCompany {
        // All 32 bits start set, meaning "use the default"; reading a key clears its own bit, with
        // bit i belonging to options index i.
        var mask: Int = -1
        var isServiceProvider: Boolean? = null
        var id: Long? = null
        var uuid: String? = null
        var floor: Any? = null
        var suite: Any? = null
        var headquarters: Boolean? = null
        var directions: Any? = null
        var isGeneralProvider: Boolean? = null
        var isWellnessProvider: Boolean? = null
        var isTenant: Boolean? = null
        var isVendor: Boolean? = null
        var employeeCount: Any? = null
        var occupiedSquareFeet: Any? = null
        var leaseRenewalDate: Any? = null
        var capacity: Any? = null
        var cutoffTime: Any? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: Any? = null
        var companyId: Int? = null
        var buildingId: Int? = null
        var businessSectorId: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values, however deeply nested, are skipped, so extra
                    // fields in the input do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isServiceProvider = nullableBooleanAdapter.fromJson(reader)
                    // The constant is -2 as an Int, clearing bit 0, and each later branch clears
                    // the next bit up. For example, branch 21 uses 4292870143, which is -1 with
                    // only bit 21 (2097152) removed. A key sent as JSON null still clears its bit,
                    // so that property becomes null rather than its default.
                    mask = mask and 4294967294L.toInt()
                }
                1 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    // Example: a body holding only "id" ends with mask -3, all ones except bit 1,
                    // so every property except id takes its default.
                    mask = mask and 4294967293L.toInt()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967291L.toInt()
                }
                3 -> {
                    floor = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 4294967287L.toInt()
                }
                4 -> {
                    suite = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 4294967279L.toInt()
                }
                5 -> {
                    headquarters = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294967263L.toInt()
                }
                6 -> {
                    directions = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 4294967231L.toInt()
                }
                7 -> {
                    isGeneralProvider = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294967167L.toInt()
                }
                8 -> {
                    isWellnessProvider = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294967039L.toInt()
                }
                9 -> {
                    isTenant = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294966783L.toInt()
                }
                10 -> {
                    isVendor = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294966271L.toInt()
                }
                11 -> {
                    employeeCount = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 4294965247L.toInt()
                }
                12 -> {
                    occupiedSquareFeet = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 4294963199L.toInt()
                }
                13 -> {
                    leaseRenewalDate = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 4294959103L.toInt()
                }
                14 -> {
                    capacity = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 4294950911L.toInt()
                }
                15 -> {
                    cutoffTime = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 4294934527L.toInt()
                }
                16 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294901759L.toInt()
                }
                17 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294836223L.toInt()
                }
                18 -> {
                    deletedAt = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 4294705151L.toInt()
                }
                19 -> {
                    companyId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4294443007L.toInt()
                }
                20 -> {
                    buildingId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4293918719L.toInt()
                }
                21 -> {
                    businessSectorId = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 4292870143L.toInt()
                }
            }
        }
        // endObject must follow the loop so the reader is left positioned after this object for
        // whatever reads next.
        reader.endObject()
        // The parameter list mirrors BuildingCompany's 22 properties in declaration order,
        // followed by the Int mask and the DefaultConstructorMarker that Kotlin adds to a
        // constructor with default arguments. Any mismatch in type or order makes this lookup
        // throw NoSuchMethodException.
        val localConstructor: Constructor<BuildingCompany> = this.constructorRef ?: BuildingCompany::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType, Long::class.javaObjectType, String::class.java,
            Any::class.java, Any::class.java, Boolean::class.javaObjectType, Any::class.java,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType, Any::class.java,
            Any::class.java, Any::class.java, Any::class.java, Any::class.java, String::class.java,
            String::class.java, Any::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
            Any::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            this.constructorRef = it
        }
        // The trailing null fills the marker parameter. For each bit still set in mask, the
        // constructor computes the default and ignores the placeholder null passed for that absent
        // key.
        return localConstructor.newInstance(
            isServiceProvider, id, uuid, floor, suite, headquarters, directions, isGeneralProvider,
            isWellnessProvider, isTenant, isVendor, employeeCount, occupiedSquareFeet,
            leaseRenewalDate, capacity, cutoffTime, createdAt, updatedAt, deletedAt, companyId,
            buildingId, businessSectorId, mask, null
        )
    }

    /**
     * Every key is written even when its value is null; whether such a pair reaches the output
     * depends on the writer's serializeNulls setting. A null BuildingCompany itself is rejected
     * rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: BuildingCompany?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("is_service_provider")
            nullableBooleanAdapter.toJson(writer, value.isServiceProvider)
            writer.name("id")
            nullableLongAdapter.toJson(writer, value.id)
            writer.name("uuid")
            nullableStringAdapter.toJson(writer, value.uuid)
            writer.name("floor")
            // Any-typed values are written by their runtime type, so a Map read by fromJson goes
            // back out as the same JSON object, and a number read as 3.0 is written as a Double.
            nullableAnyAdapter.toJson(writer, value.floor)
            writer.name("suite")
            nullableAnyAdapter.toJson(writer, value.suite)
            writer.name("headquarters")
            nullableBooleanAdapter.toJson(writer, value.headquarters)
            writer.name("directions")
            nullableAnyAdapter.toJson(writer, value.directions)
            writer.name("is_general_provider")
            nullableBooleanAdapter.toJson(writer, value.isGeneralProvider)
            writer.name("is_wellness_provider")
            nullableBooleanAdapter.toJson(writer, value.isWellnessProvider)
            writer.name("is_tenant")
            nullableBooleanAdapter.toJson(writer, value.isTenant)
            writer.name("is_vendor")
            nullableBooleanAdapter.toJson(writer, value.isVendor)
            writer.name("employee_count")
            nullableAnyAdapter.toJson(writer, value.employeeCount)
            writer.name("occupied_square_feet")
            nullableAnyAdapter.toJson(writer, value.occupiedSquareFeet)
            writer.name("lease_renewal_date")
            nullableAnyAdapter.toJson(writer, value.leaseRenewalDate)
            writer.name("capacity")
            nullableAnyAdapter.toJson(writer, value.capacity)
            writer.name("cutoff_time")
            nullableAnyAdapter.toJson(writer, value.cutoffTime)
            writer.name("created_at")
            nullableStringAdapter.toJson(writer, value.createdAt)
            writer.name("updated_at")
            nullableStringAdapter.toJson(writer, value.updatedAt)
            writer.name("deleted_at")
            nullableAnyAdapter.toJson(writer, value.deletedAt)
            writer.name("company_id")
            nullableIntAdapter.toJson(writer, value.companyId)
            writer.name("building_id")
            nullableIntAdapter.toJson(writer, value.buildingId)
            writer.name("business_sector_id")
            nullableAnyAdapter.toJson(writer, value.businessSectorId)
            writer.endObject()
        }
    }
}
