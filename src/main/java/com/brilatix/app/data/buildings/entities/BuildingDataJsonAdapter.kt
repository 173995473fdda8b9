/*
 * Reads and writes the BuildingData envelope, whose only known key is data; any other key is
 * skipped along with its value. The nested object goes through the BuildingDataContent adapter
 * that the Moshi instance supplies, so it follows the same parse path one level down. Instances
 * are built with the Kotlin defaults constructor, which is found by reflection once and then
 * cached.
 */
package com.brilatix.app.data.buildings.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [BuildingData] that builds instances through the defaults constructor,
 * so fields missing from JSON keep their default values.
 */
class BuildingDataJsonAdapter(moshi: Moshi) : JsonAdapter<BuildingData>() {
	private val options: JsonReader.Options = JsonReader.Options.of("data")

	private val nullableBuildingDataContentAdapter: JsonAdapter<BuildingDataContent?> =
		moshi.adapter(
			BuildingDataContent::class.java,
			emptySet(),
			"data"
		)

	/**
	 * Set lazily on the first fromJson. Racing threads may each look it up, but they store
	 * equivalent Constructors.
	 */
	@Volatile
	private var constructorRef: Constructor<BuildingData>? = null

	override fun toString(): String {
		val sb = StringBuilder(34)
		sb.append("GeneratedJsonAdapter(").append("BuildingData").append(')')

		return sb.toString()
	}

	override fun fromJson(reader: JsonReader): BuildingData {
		// Bit 0 set means data takes its default (null); starting at -1 marks it as defaulted
		// until the key appears.
		var mask = -1
		var dataContent: BuildingDataContent? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// unknown name, skip
					reader.skipName()
					reader.skipValue()
				}
				// Reading data clears bit 0, so -1 becomes -2 and the constructor keeps the parsed
				// value, even a null one.
				0 -> {
					dataContent = nullableBuildingDataContentAdapter.fromJson(reader)
					// clear the default bit of the first parameter
					mask = mask and 4294967294L.toInt()
				}
			}
		}
		reader.endObject()
		val localConstructor: Constructor<BuildingData> = this.constructorRef ?: run {
			// The constructor's parameters are the data field, the Int mask and a
			// DefaultConstructorMarker, which is passed as null.
			val newConstructor = BuildingData::class.java.getDeclaredConstructor(
				BuildingDataContent::class.java,
				Int::class.javaPrimitiveType,
				Util.DEFAULT_CONSTRUCTOR_MARKER
			)
			this.constructorRef = newConstructor
			newConstructor
		}
		return localConstructor.newInstance(
			dataContent,
			mask,
			null,
		)
	}

	override fun toJson(writer: JsonWriter, value: BuildingData?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("data")
		// The data key is always written, and a null value is passed on to the nested adapter.
		nullableBuildingDataContentAdapter.toJson(writer, value.data)
		writer.endObject()
	}
}
