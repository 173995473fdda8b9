/*
 * Reads and writes a card validation result as a flat JSON object of seven optional fields. Moshi
 * supplies three adapters, one per value type, and fields of the same type share one: strings use
 * it for two fields, booleans for three and ints for two. Reading fills local variables in
 * whatever key order arrives, lets a repeated key overwrite the earlier value, and builds the
 * object after the closing brace. Writing emits all seven keys in declaration order.
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class PaymentCardValidationJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentCardValidation>() {
  /**
   * Positions here are the branch numbers in fromJson; for example "numberLength" selects 3 and
   * "luhnValid" 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activeElement", "cardType",
      "validNumber", "numberLength", "validCvv", "cvvLength", "luhnValid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "activeElement")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "validNumber")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "numberLength")

  /**
   * Capacity 43 is the exact result length: the 21-character prefix, the 21-character class name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PaymentCardValidation").append(')') }

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): PaymentCardValidation = reader.run {
    var activeElement: String? = null
    var cardType: String? = null
    var validNumber: Boolean? = null
    var numberLength: Int? = null
    var validCvv: Boolean? = null
    var cvvLength: Int? = null
    var luhnValid: Boolean? = null
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          activeElement = nullableStringAdapter.fromJson(this)
        }
        1 -> {
          cardType = nullableStringAdapter.fromJson(this)
        }
        2 -> {
          validNumber = nullableBooleanAdapter.fromJson(this)
        }
        3 -> {
          // Moshi's int adapter rejects a number with a fractional part, such as 16.5, and throws
          // rather than truncating it.
          numberLength = nullableIntAdapter.fromJson(this)
        }
        4 -> {
          validCvv = nullableBooleanAdapter.fromJson(this)
        }
        5 -> {
          cvvLength = nullableIntAdapter.fromJson(this)
        }
        6 -> {
          luhnValid = nullableBooleanAdapter.fromJson(this)
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          // Skipping both name and value keeps the reader positioned at the next key, so extra
          // keys sent by the source are ignored.
          skipValue()
        }
      }
    }
    endObject()
    return PaymentCardValidation(
        activeElement = activeElement,
        cardType = cardType,
        validNumber = validNumber,
        numberLength = numberLength,
        validCvv = validCvv,
        cvvLength = cvvLength,
        luhnValid = luhnValid
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: PaymentCardValidation?): Unit = writer.run {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    beginObject()
    name("activeElement")
    nullableStringAdapter.toJson(writer, value.activeElement)
    name("cardType")
    nullableStringAdapter.toJson(writer, value.cardType)
    name("validNumber")
    nullableBooleanAdapter.toJson(writer, value.validNumber)
    name("numberLength")
    nullableIntAdapter.toJson(writer, value.numberLength)
    name("validCvv")
    nullableBooleanAdapter.toJson(writer, value.validCvv)
    name("cvvLength")
    nullableIntAdapter.toJson(writer, value.cvvLength)
    name("luhnValid")
    nullableBooleanAdapter.toJson(writer, value.luhnValid)
    endObject()
  }
}
