/*
 * Reads and writes SignUpAuth as a JSON object with "token" and "user" keys, passing the user
 * value to the Moshi adapter for SignUpAuthUser. Both constructor parameters are nullable and have
 * no defaults, so fromJson needs no bit mask or reflection and calls the constructor directly.
 * toJson writes both names every time.
 */
package com.brilatix.app.data.signup.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignUpAuthJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignUpAuth>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "user")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "token")

    private val nullableSignUpAuthUserAdapter: JsonAdapter<SignUpAuthUser?> =
        moshi.adapter(SignUpAuthUser::class.java, emptySet(), "user")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("SignUpAuth").append(')')
    }

    override fun fromJson(reader: JsonReader): SignUpAuth {
        // A key that never appears leaves its variable null, and a repeated key keeps its last
        // value.
        var token: String? = null
        var user: SignUpAuthUser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // token
                    token = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    // user
                    user = nullableSignUpAuthUserAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped by name and value together, so the reader stays
                    // positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpAuth(
            token = token,
            user = user
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpAuth?) {
        // Null input is rejected here; wrap the adapter with nullSafe() to accept it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.name("user")
        nullableSignUpAuthUserAdapter.toJson(writer, value.user)
        writer.endObject()
    }
}
