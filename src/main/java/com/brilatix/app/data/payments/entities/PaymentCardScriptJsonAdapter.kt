/*
 * Converts a payment card script object to and from JSON with Moshi, using three adapters obtained
 * once from the Moshi instance at construction, one per nullable property. Reading accepts keys in
 * any order and hands each key's value to the adapter for its property. The result is built only
 * after the closing brace, so a missing key leaves its property null. Writing emits the three keys
 * in a fixed order.
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class PaymentCardScriptJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentCardScript>() {
  /**
   * Each key's position here must match a branch in fromJson: "errors" selects 0, "validation" 1
   * and "paymentMethodData" 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("errors", "validation",
      "paymentMethodData")

  private val nullableListOfPaymentCardErrorAdapter:
      JsonAdapter<List<PaymentCardError>?> =
      moshi.adapter<List<PaymentCardError>?>(Types.newParameterizedType(List::class.java,
          PaymentCardError::class.java), emptySet(), "errors")

  private val nullablePaymentCardValidationAdapter:
      JsonAdapter<PaymentCardValidation?> =
      moshi.adapter<PaymentCardValidation?>(PaymentCardValidation::class.java, emptySet(),
      "validation")

  private val nullablePaymentCardMethodDataAdapter:
      JsonAdapter<PaymentCardMethodData?> =
      moshi.adapter<PaymentCardMethodData?>(PaymentCardMethodData::class.java, emptySet(),
      "paymentMethodData")

  /**
   * Capacity 39 is the exact result length: 21 characters of prefix, 17 of class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PaymentCardScript").append(')') }

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): PaymentCardScript = reader.run {
    var errors: List<PaymentCardError>? = null
    var validation: PaymentCardValidation? = null
    var paymentMethodData: PaymentCardMethodData? = null
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          errors = nullableListOfPaymentCardErrorAdapter.fromJson(this)
        }
        1 -> {
          validation = nullablePaymentCardValidationAdapter.fromJson(this)
        }
        2 -> {
          paymentMethodData = nullablePaymentCardMethodDataAdapter.fromJson(this)
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          // Skipping the value as well as the name leaves the reader at the next key, so the loop
          // does not meet a value where it expects a name.
          skipValue()
        }
      }
    }
    endObject()
    return PaymentCardScript(
        errors = errors,
        validation = validation,
        paymentMethodData = paymentMethodData
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: PaymentCardScript?): Unit = writer.run {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    beginObject()
    name("errors")
    // A null property still goes to its adapter; whether the key then appears with a JSON null
    // depends on the writer's serializeNulls setting.
    nullableListOfPaymentCardErrorAdapter.toJson(writer, value.errors)
    name("validation")
    nullablePaymentCardValidationAdapter.toJson(writer, value.validation)
    name("paymentMethodData")
    nullablePaymentCardMethodDataAdapter.toJson(writer, value.paymentMethodData)
    endObject()
  }
}
