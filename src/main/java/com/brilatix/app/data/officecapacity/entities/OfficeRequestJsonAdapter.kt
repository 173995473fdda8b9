/*
 * Converts OfficeRequest to and from a JSON object through Moshi. fromJson walks the object's
 * keys, matches each against the options table, decodes the value with one of three delegate
 * adapters, and records in a bit mask which properties it saw. It then builds the object through a
 * cached reflective constructor that fills in the default for every property not seen. toJson
 * writes all fifteen keys in a fixed order; whether null values appear in the output depends on
 * the writer's serializeNulls setting.
 */
package com.brilatix.app.data.officecapacity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfficeRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OfficeRequest>() {
  /**
   * A key's position in this list is the index selectName returns, so the order must match the
   * branches in fromJson. Reordering or inserting a name here shifts every later field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid",
      "user_uuid", "user_first_name", "company_uuid", "building_uuid", "department", "date_requested",
      "arrival_time", "priority_id", "approval_status_id", "reason", "agreements", "created_at",
      "updated_at", "deleted_at")

  /**
   * One instance decodes and encodes all twelve String properties; the name argument only labels
   * the adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  /**
   * javaObjectType requests the boxed Integer type, so a JSON null gives null instead of failing;
   * priorityId and approvalStatusId share this adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "priorityId")

  /**
   * Building the List<String> type lets Moshi check each element as a string instead of reading
   * untyped values.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "agreements")

  /**
   * Caches the reflective constructor lookup across calls. Two threads racing here may each look
   * it up, and either result can be used.
   */
  @Volatile
  private var constructorRef: Constructor<OfficeRequest>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("OfficeRequest").append(')')
    }

  /**
   * A key that appears twice is read twice, and the later value is kept.
   */
  override fun fromJson(reader: JsonReader): OfficeRequest {
    var uuid: String? = null
    var userUuid: String? = null
    var userFirstName: String? = null
    var companyUuid: String? = null
    var buildingUuid: String? = null
    var department: String? = null
    var dateRequested: String? = null
    var arrivalTime: String? = null
    var priorityId: Int? = null
    var approvalStatusId: Int? = null
    var reason: String? = null
    var agreements: List<String>? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var deletedAt: String? = null
    // All bits start set, meaning no property has been seen yet; each matched key clears the bit
    // for its property.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for a name not in options; any other value is that name's index in options.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the whole value, including any nested object or array, so unknown keys are
          // ignored instead of failing.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null still clears the bit. Because the default is null, the result is
          // the same as leaving the key out.
          uuid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          userUuid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          userFirstName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          companyUuid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          buildingUuid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          department = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          dateRequested = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          arrivalTime = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          // A number here that is not a whole integer makes the delegate throw instead of storing
          // a value.
          priorityId = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          approvalStatusId = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          reason = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          agreements = nullableListOfStringAdapter.fromJson(reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffefff.toInt()
        }
        13 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffdfff.toInt()
        }
        14 -> {
          deletedAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffbfff.toInt()
        }
      }
    }
    // Fails if the object has not been fully consumed, so no trailing content is left unread.
    reader.endObject()
    // The parameter list matches the fifteen properties in declaration order, followed by an Int
    // for the mask and the marker type. This selects the constructor that accepts a default mask.
    val localConstructor: Constructor<OfficeRequest> = constructorRef ?:
    OfficeRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, String::class.java, List::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // Properties whose bits are still set get their declared default (null), whatever value is
    // passed in that position.
    return localConstructor.newInstance(uuid, userUuid, userFirstName, companyUuid, buildingUuid,
        department, dateRequested, arrivalTime, priorityId, approvalStatusId, reason, agreements,
        createdAt, updatedAt, deletedAt, mask, null)
  }

  /**
   * A null OfficeRequest is rejected here; a caller that needs to write nulls must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: OfficeRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null, in the same order as options.
    writer.beginObject()
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("user_uuid")
    nullableStringAdapter.toJson(writer, value.userUuid)
    writer.name("user_first_name")
    nullableStringAdapter.toJson(writer, value.userFirstName)
    writer.name("company_uuid")
    nullableStringAdapter.toJson(writer, value.companyUuid)
    writer.name("building_uuid")
    nullableStringAdapter.toJson(writer, value.buildingUuid)
    writer.name("department")
    nullableStringAdapter.toJson(writer, value.department)
    writer.name("date_requested")
    nullableStringAdapter.toJson(writer, value.dateRequested)
    writer.name("arrival_time")
    nullableStringAdapter.toJson(writer, value.arrivalTime)
    writer.name("priority_id")
    nullableIntAdapter.toJson(writer, value.priorityId)
    writer.name("approval_status_id")
    nullableIntAdapter.toJson(writer, value.approvalStatusId)
    writer.name("reason")
    nullableStringAdapter.toJson(writer, value.reason)
    writer.name("agreements")
    nullableListOfStringAdapter.toJson(writer, value.agreements)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("deleted_at")
    nullableStringAdapter.toJson(writer, value.deletedAt)
    // Closes the object that was opened before the first key was written.
    writer.endObject()
  }
}
