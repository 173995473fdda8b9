/*
 * Room type converters that store a nullable list of nullable strings as one JSON text column and
 * read it back with Moshi.
 */
package com.brilatix.core.data.database

import androidx.room.TypeConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BaseConverters {

    @TypeConverter
    fun listToJson(value: List<String?>?): String {
        // A new Moshi instance and adapter are built on every call, and nothing is cached between
        // conversions.
        val moshi = Moshi.Builder().build()
        val listType = Types.newParameterizedType(MutableList::class.java, String::class.java)
        val adapter: JsonAdapter<List<String?>> = moshi.adapter(listType)
        return adapter.toJson(value)
    }

    @TypeConverter
    fun jsonToList(value: String): List<String?>? {
        val moshi = Moshi.Builder().build()
        val listType = Types.newParameterizedType(MutableList::class.java, String::class.java)
        val adapter: JsonAdapter<List<String?>> = moshi.adapter(listType)
        return adapter.fromJson(value)
    }
}
