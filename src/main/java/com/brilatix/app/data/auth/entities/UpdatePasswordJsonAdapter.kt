/*
 * Serializes UpdatePassword as a JSON object with keys password and new_password, both mandatory.
 * One String adapter handles both fields. fromJson collects each value in any order and ignores
 * unknown keys. It then rejects a JSON null immediately, and rejects a missing key only after the
 * object closes. toJson always writes both keys, in the same order as the options table.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePasswordJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdatePassword>() {
    /**
     * The index order here drives the when branches: 0 is password and 1 is new_password.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("password", "new_password")
    /**
     * "password" only labels this adapter, yet it also decodes new_password.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "password")
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("UpdatePassword").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdatePassword = reader.run {
        var _password: String? = null
        var _newPassword: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // A null password fails here, before the rest of the object is read.
                    _password = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("password", "password",
                            this)
                }
                1 -> {
                    _newPassword = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("newPassword",
                            "new_password", this)
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // Unknown keys, such as an extra confirmation field, are consumed whole and
                    // ignored.
                    skipValue()
                }
            }
        }
        endObject()
        // Arguments are checked left to right, so an input missing both keys reports password
        // first.
        UpdatePassword(
            _password ?: throw Util.missingProperty("password", "password",
                    this),
            _newPassword ?: throw Util.missingProperty("newPassword",
                    "new_password", this)
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdatePassword?) {
        if (value == null) {
            // Writing null is refused; wrap the adapter with nullSafe() when nullable output is
            // needed.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("password")
            stringAdapter.toJson(writer, value.password)
            name("new_password")
            stringAdapter.toJson(writer, value.newPassword)
            endObject()
        }
    }
}
