/*
 * Converts between Auth and a JSON object keyed "user" and "token". Reading matches each name
 * against a fixed option list and passes the value to a nullable adapter from Moshi. Writing emits
 * both keys in that same order.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class AuthJsonAdapter(moshi: Moshi) : JsonAdapter<Auth>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user", "token")

    private val nullableUserAuthAdapter: JsonAdapter<UserAuth?> = moshi.adapter(UserAuth::class.java, emptySet(), "user")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun toString(): String {
        // Capacity 26 is the exact label length: the 21-character prefix, the 4-character name and
        // the closing parenthesis.
        return StringBuilder(26).append("GeneratedJsonAdapter(").append("Auth").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): Auth {
        var user: UserAuth? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> user = nullableUserAuthAdapter.fromJson(reader)
                1 -> token = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // value must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys leave their field null, and a repeated key keeps its last value.
        return Auth(user, token)
    }

    override fun toJson(writer: JsonWriter, value: Auth?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        nullableUserAuthAdapter.toJson(writer, value.user)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
