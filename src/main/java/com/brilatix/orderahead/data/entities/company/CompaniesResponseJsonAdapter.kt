/*
 * Converts CompaniesResponse to and from JSON with Moshi, reading the keys data, total, count and
 * paging in any order and skipping any other key. It records which keys were seen in a bit mask
 * and builds the object through the reflective default-argument constructor, which is cached after
 * first use. Because every property defaults to null, an absent key and an explicit JSON null
 * produce the same result.
 */
package com.brilatix.orderahead.data.entities.company

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompaniesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CompaniesResponse>() {
    private val options = JsonReader.Options.of("data", "total", "count", "paging")
    /**
     * The parameterized List<Company> type makes Moshi decode each array element with the adapter
     * it holds for Company.
     */
    private val nullableListOfCompanyAdapter = moshi.adapter<List<Company>?>(
        Types.newParameterizedType(List::class.java, Company::class.java),
        emptySet(),
        "companies"
    )
    /**
     * One Int adapter serves both total and count.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "total")
    private val nullablePagingAdapter: JsonAdapter<Paging?> = moshi.adapter(Paging::class.java, emptySet(), "paging")
    @Volatile
    private var constructorRef: Constructor<CompaniesResponse>? = null

    /**
     * Capacity 39 matches the length of "GeneratedJsonAdapter(CompaniesResponse)".
     */
    override fun toString(): String {
        val className: String =
            "CompaniesResponse"
        val builder: StringBuilder = StringBuilder(39)
        builder.append("GeneratedJsonAdapter(")
        builder.append(
            className
        )
        builder.append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): CompaniesResponse {
        var mask0: Int = -1
        var companies: List<Company>? = null
        var total: Int? = null
        var count: Int? = null
        var paging: Paging? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    companies = nullableListOfCompanyAdapter.fromJson(reader)
                    // -2, -3, -5 and -9 each clear one bit, 0 to 3, matching the options index;
                    // for {"total": 5} the final mask is -3.
                    mask0 = mask0 and -2
                }
                1 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    paging = nullablePagingAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
            }
        }
        reader.endObject()
        // Parameter types follow CompaniesResponse's four properties in order, then the Int mask
        // and Kotlin's DefaultConstructorMarker that its default-argument constructor requires.
        val localConstructor: Constructor<CompaniesResponse> = this.constructorRef
            ?: CompaniesResponse::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Paging::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(
            companies,
            total,
            count,
            paging,
            mask0,
            null
        )
    }

    /**
     * Writes all four keys in options order; a null response throws rather than producing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: CompaniesResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.nullableListOfCompanyAdapter.toJson(writer, value.companies)
        writer.name("total")
        this.nullableIntAdapter.toJson(writer, value.total)
        writer.name("count")
        this.nullableIntAdapter.toJson(writer, value.count)
        writer.name("paging")
        this.nullablePagingAdapter.toJson(writer, value.paging)
        writer.endObject()
    }
}
