/*
 * Converts CompanyData to and from a JSON object with keys data, total, count and paging. Each
 * value is handled by an adapter obtained from Moshi at construction. Reading records which keys
 * appeared in a bitmask, then builds the object through a cached reflective constructor, so keys
 * that never appeared get the data class defaults. Writing emits all four keys in a fixed order.
 */
package com.brilatix.app.data.companies.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CompanyDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompanyData>() {
    /**
     * The position of each name is the index selectName returns, and it matches the bit cleared in
     * fromJson and the constructor parameter position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "total", "count",
            "paging")

    private val nullableCompaniesListAdapter: JsonAdapter<CompaniesList?> =
            moshi.adapter(CompaniesList::class.java, emptySet(), "data")

    /**
     * One adapter serves both total and count, since both are nullable Int with no qualifiers.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "total")

    private val nullableCompanyPagingAdapter: JsonAdapter<CompanyPaging?> =
            moshi.adapter(CompanyPaging::class.java, emptySet(), "paging")

    /**
     * Looked up on the first fromJson and reused afterwards; Volatile makes the cached reference
     * visible to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CompanyData>? = null

    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("CompanyData").append(')') }

    public override fun fromJson(reader: JsonReader): CompanyData {
        var data: CompaniesList? = null
        var total: Int? = null
        var count: Int? = null
        var paging: CompanyPaging? = null
        // All bits set means every parameter takes its default, and reading key i clears bit i. A
        // key present with an explicit null still clears its bit, so "total": null yields null,
        // not 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = this.nullableCompaniesListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    total = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    count = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    paging = this.nullableCompanyPagingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Asks for the extra constructor Kotlin generates for default values: the four property
        // types, then an int mask and a marker. This signature must follow CompanyData's parameter
        // order, or the lookup throws on the first parse.
        val localConstructor = this.constructorRef ?:
                CompanyData::class.java.getDeclaredConstructor(CompaniesList::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, CompanyPaging::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // Example: {"total": 5} leaves mask0 with only bit 1 cleared, so total is 5, count becomes
        // its default 0, and data and paging become null.
        return localConstructor.newInstance(
            data,
            total,
            count,
            paging,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: CompanyData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.nullableCompaniesListAdapter.toJson(writer, value.data)
        writer.name("total")
        this.nullableIntAdapter.toJson(writer, value.total)
        writer.name("count")
        this.nullableIntAdapter.toJson(writer, value.count)
        writer.name("paging")
        this.nullableCompanyPagingAdapter.toJson(writer, value.paging)
        writer.endObject()
    }
}
