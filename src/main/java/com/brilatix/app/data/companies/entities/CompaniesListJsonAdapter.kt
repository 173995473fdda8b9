/*
 * Converts CompaniesList to and from a JSON object whose only recognised key is companies, handing
 * the array itself to a Moshi adapter for List<Company>. While reading, a bitmask records which
 * keys appeared. The instance is then built through the data class's synthetic defaults
 * constructor, which is found by reflection on first use and cached.
 */
package com.brilatix.app.data.companies.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CompaniesListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompaniesList>() {
    /**
     * selectName returns 0 for companies and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("companies")
  
    private val companiesAdapter: JsonAdapter<List<Company>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Company::class.java),
        emptySet(), "companies")
  
    @Volatile
    private var constructorRef: Constructor<CompaniesList>? = null
  
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("CompaniesList").append(')')
         }
  
    override fun fromJson(reader: JsonReader): CompaniesList {
        var companies: List<Company>? = null
        // All bits set tells the constructor to default every parameter; clearing bit 0 makes it
        // use the parsed companies value instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    companies = companiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Concurrent first calls may each repeat the reflection lookup; the volatile field keeps
        // whichever result was stored last.
        val localConstructor: Constructor<CompaniesList> = this.constructorRef ?:
            CompaniesList::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            companies,
            mask0,
            null
        )
    }
  
    override fun toJson(writer: JsonWriter, value: CompaniesList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
         }
        writer.beginObject()
        writer.name("companies")
        companiesAdapter.toJson(writer, value.companies)
        writer.endObject()
    }
}
