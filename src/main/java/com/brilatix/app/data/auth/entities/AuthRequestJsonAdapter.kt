/*
 * Converts between AuthRequest and a JSON object that must hold string "email" and "password"
 * keys. One String adapter from Moshi serves both fields. Reading rejects an explicit null at once
 * but detects a missing key only after the object closes, so an AuthRequest is never built with a
 * field unset.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class AuthRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AuthRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email", "password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String {
        // Capacity 33 is the exact label length: the 21-character prefix, the 11-character name
        // and the closing parenthesis.
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("AuthRequest").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): AuthRequest {
        var _email: String? = null
        var _password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _email = stringAdapter.fromJson(reader)
                    if (_email == null) {
                        // An explicit null fails here, before later keys are read, so
                        // {"email":null,"password":"p"} never reaches password.
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }
                1 -> {
                    _password = stringAdapter.fromJson(reader)
                    if (_password == null) {
                        throw Util.unexpectedNull("password", "password", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are ignored: the unconsumed name and then its value are skipped
                    // so that the next key lines up.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: AuthRequest
            // A null here means the key never appeared; {"email":"x"} ends with a missing-property
            // error for password, not an unexpected-null one.
            if (_email == null) {
                    throw Util.missingProperty("email", "email", reader)
                }

            if (_password == null) {
                    throw Util.missingProperty("password", "password", reader)
                }

            result = AuthRequest(email = _email,password = _password)
        return result
    }

    override fun toJson(writer: JsonWriter, value: AuthRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }
}
