/*
 * Reads and writes BuildingDataContent JSON that has a single known key, buildings. fromJson walks
 * the object, passes that value to a list adapter from the Moshi instance and skips every other
 * key. It records in a bitmask which constructor parameters were read. It then calls the Kotlin
 * defaults constructor reflectively and caches that Constructor after the first lookup.
 */
package com.brilatix.app.data.buildings.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [BuildingDataContent] that builds instances through the defaults constructor,
 * so fields missing from JSON keep their default values.
 */
class BuildingDataContentJsonAdapter(moshi: Moshi) : JsonAdapter<BuildingDataContent>() {

	private val options: JsonReader.Options = JsonReader.Options.of("buildings")

	private val nullableListOfBuildingAdapter: JsonAdapter<List<Building>?> =
		moshi.adapter(
			Types.newParameterizedType(List::class.java, Building::class.java),
			emptySet(),
			"buildings"
		)

	/**
	 * Set lazily by fromJson. Two threads may race and both look it up, and each stores an
	 * equivalent Constructor.
	 */
	@Volatile
	private var constructorRef: Constructor<BuildingDataContent>? = null

	override fun toString(): String {
		val sb: StringBuilder = StringBuilder(41)
		sb.append("GeneratedJsonAdapter(").append("BuildingDataContent").append(')')
		return sb.toString()
	}

	override fun fromJson(reader: JsonReader): BuildingDataContent {
		// A set bit tells the constructor to use that parameter's default, so -1 starts every
		// parameter as defaulted.
		var mask = -1
		var buildings: List<Building>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// unknown name, skip
					reader.skipName()
					reader.skipValue()
				}
				// Seeing the key, even with a JSON null value, turns the mask from -1 into -2 (bit
				// 0 cleared), so the constructor keeps the value that was read.
				0 -> {
					buildings = nullableListOfBuildingAdapter.fromJson(reader)
					// clear the default bit of the first parameter
					mask = mask and 4294967294L.toInt()
				}
			}
		}
		reader.endObject()
		val localConstructor: Constructor<BuildingDataContent> = this.constructorRef ?: run {
			// The synthetic constructor takes the declared parameter plus the Int mask and a
			// DefaultConstructorMarker; null is passed for the marker below.
			val newConstructor = BuildingDataContent::class.java.getDeclaredConstructor(
				List::class.java,
				Int::class.javaPrimitiveType,
				Util.DEFAULT_CONSTRUCTOR_MARKER
			)
			this.constructorRef = newConstructor
			newConstructor
		}
		return localConstructor.newInstance(
			buildings,
			mask,
			null,
		)
	}

	override fun toJson(writer: JsonWriter, value: BuildingDataContent?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("buildings")
		// The buildings key is always written, and a null list is passed on to the list adapter to
		// encode.
		nullableListOfBuildingAdapter.toJson(writer, value.buildings)
		writer.endObject()
	}
}
