/*
 * Reads and writes UserInvitations as a JSON object with four optional keys. fromJson walks the
 * object once, storing each value it finds and clearing one bit of mask0 per key. It then builds
 * the result through the reflective defaults constructor, which is looked up once and kept in
 * constructorRef. toJson writes all four keys in a fixed order.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInvitationsJsonAdapter(
	moshi: Moshi
) : JsonAdapter<UserInvitations>() {
	/**
	 * selectName returns indexes in this order, so branch 0 is id through branch 3 is expiration;
	 * the list and the when branches must stay in step.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id",
			"invitationCode", "email", "expiration")

	private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
			emptySet(), "id")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "invitationCode")

	/**
	 * Volatile so that a constructor found on one thread is seen by others; two threads racing
	 * only repeat the lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<UserInvitations>? = null

	override fun toString(): String = buildString(37) {
			append("GeneratedJsonAdapter(").append("UserInvitations").append(')') }

	override fun fromJson(reader: JsonReader): UserInvitations {
		var id: Long? = null
		var invitationCode: String? = null
		var email: String? = null
		var expiration: String? = null
		// Starts with every bit set. With only id and email in the JSON, mask0 ends as -1 and ~1
		// and ~4, which is -6, leaving bits 1 and 3 set so invitationCode and expiration take
		// their defaults.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A key given as JSON null still counts as present, so its bit is cleared and
					// null is stored instead of the default.
					id = nullableLongAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffe.toInt()
				}
				1 -> {
					invitationCode = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffd.toInt()
				}
				2 -> {
					email = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffb.toInt()
				}
				3 -> {
					expiration = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffff7.toInt()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Reflective access through the defaults constructor; mask0 marks the absent fields
		@Suppress("UNCHECKED_CAST")
		val localConstructor: Constructor<UserInvitations> = this.constructorRef ?:
				UserInvitations::class.java.getDeclaredConstructor(Long::class.javaObjectType,
				String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
				Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
		// The trailing null fills the marker slot that the defaults constructor signature
		// requires.
		return localConstructor.newInstance(
				id,
				invitationCode,
				email,
				expiration,
				mask0,
				null
		)
	}

	override fun toJson(writer: JsonWriter, value: UserInvitations?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		nullableLongAdapter.toJson(writer, value.id)
		writer.name("invitationCode")
		nullableStringAdapter.toJson(writer, value.invitationCode)
		writer.name("email")
		nullableStringAdapter.toJson(writer, value.email)
		writer.name("expiration")
		nullableStringAdapter.toJson(writer, value.expiration)
		writer.endObject()
	}
}
