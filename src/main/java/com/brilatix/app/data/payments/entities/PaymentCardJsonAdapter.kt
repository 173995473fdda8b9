/*
 * Maps a snake_case JSON card record to and from PaymentCard, a flat object of 23 nullable
 * properties covering identifiers, billing address, card brand, last four digits, expiry and
 * timestamps. fromJson reads the object once. It sends each recognised name, by its index in the
 * options table, to one of three shared adapters (Long, String, Int) and collects the results in
 * locals before a single constructor call. toJson writes the same 23 names in the same order, so a
 * card that is read and written again keeps its known properties and loses any unknown ones.
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentCardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentCard>() {
  /**
   * These indices are the numbers matched in fromJson: card_brand is the fifteenth name, so
   * selectName returns 14 for it and branch 14 assigns cardBrand. Inserting or reordering a name
   * shifts every later index, so this list and the branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "payment_method_type",
      "payment_method_stripe_source_id", "payment_token",
      "payment_method_tokenization_method", "payment_method_name", "payment_method_address_city",
      "payment_method_address_country", "payment_method_address_line1",
      "payment_method_address_line2", "payment_method_address_state",
      "payment_method_address_zip", "payment_method_country", "card_brand", "card_last_four",
      "card_exp_month", "card_exp_year", "card_id", "payment_gateway_id", "created_at",
      "updated_at", "deleted_at")

  /**
   * Shared by id and user_id; a JSON null reads as null rather than failing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paymentMethodType")

  /**
   * Shared by payment_method_stripe_source_id and payment_gateway_id. Values must fit in a 32-bit
   * Int: 2147483647 reads, while 3000000000 makes the read throw, and that aborts the whole card.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "paymentMethodStripeSourceId")

  /**
   * Capacity 33 is the exact length of the result: 21 + 11 + 1 characters.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("PaymentCard").append(')')
  }

  /**
   * Every property starts null, so an empty object {} yields a PaymentCard with all 23 properties
   * null; no property is required, and none is checked after the loop.
   */
  override fun fromJson(reader: JsonReader): PaymentCard {
    var id: Long? = null
    var userId: Long? = null
    var paymentMethodType: String? = null
    var paymentMethodStripeSourceId: Int? = null
    var paymentToken: String? = null
    var paymentMethodTokenizationMethod: String? = null
    var paymentMethodName: String? = null
    var paymentMethodAddressCity: String? = null
    var paymentMethodAddressCountry: String? = null
    var paymentMethodAddressLine1: String? = null
    var paymentMethodAddressLine2: String? = null
    var paymentMethodAddressState: String? = null
    var paymentMethodAddressZip: String? = null
    var paymentMethodCountry: String? = null
    var cardBrand: String? = null
    var cardLastFour: String? = null
    var cardExpMonth: String? = null
    var cardExpYear: String? = null
    var cardId: String? = null
    var paymentGatewayId: Int? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var deletedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options and leaves that name unconsumed, which is
      // why that branch skips the name and then its value. A repeated known name overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> userId = nullableLongAdapter.fromJson(reader)
        2 -> paymentMethodType = nullableStringAdapter.fromJson(reader)
        3 -> paymentMethodStripeSourceId = nullableIntAdapter.fromJson(reader)
        4 -> paymentToken = nullableStringAdapter.fromJson(reader)
        5 -> paymentMethodTokenizationMethod = nullableStringAdapter.fromJson(reader)
        6 -> paymentMethodName = nullableStringAdapter.fromJson(reader)
        7 -> paymentMethodAddressCity = nullableStringAdapter.fromJson(reader)
        8 -> paymentMethodAddressCountry = nullableStringAdapter.fromJson(reader)
        9 -> paymentMethodAddressLine1 = nullableStringAdapter.fromJson(reader)
        10 -> paymentMethodAddressLine2 = nullableStringAdapter.fromJson(reader)
        11 -> paymentMethodAddressState = nullableStringAdapter.fromJson(reader)
        12 -> paymentMethodAddressZip = nullableStringAdapter.fromJson(reader)
        13 -> paymentMethodCountry = nullableStringAdapter.fromJson(reader)
        14 -> cardBrand = nullableStringAdapter.fromJson(reader)
        15 -> cardLastFour = nullableStringAdapter.fromJson(reader)
        16 -> cardExpMonth = nullableStringAdapter.fromJson(reader)
        17 -> cardExpYear = nullableStringAdapter.fromJson(reader)
        18 -> cardId = nullableStringAdapter.fromJson(reader)
        19 -> paymentGatewayId = nullableIntAdapter.fromJson(reader)
        20 -> createdAt = nullableStringAdapter.fromJson(reader)
        21 -> updatedAt = nullableStringAdapter.fromJson(reader)
        22 -> deletedAt = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array as one value, so unknown structured
          // properties are dropped as well.
          reader.skipValue()
        }
      }
    }
    // endObject needs the object to be fully consumed, which the hasNext loop ensures before this
    // call.
    reader.endObject()
    // Named arguments tie each local to its property, whatever order the constructor declares its
    // parameters in.
    return PaymentCard(
        id = id,
        userId = userId,
        paymentMethodType = paymentMethodType,
        paymentMethodStripeSourceId = paymentMethodStripeSourceId,
        paymentToken = paymentToken,
        paymentMethodTokenizationMethod = paymentMethodTokenizationMethod,
        paymentMethodName = paymentMethodName,
        paymentMethodAddressCity = paymentMethodAddressCity,
        paymentMethodAddressCountry = paymentMethodAddressCountry,
        paymentMethodAddressLine1 = paymentMethodAddressLine1,
        paymentMethodAddressLine2 = paymentMethodAddressLine2,
        paymentMethodAddressState = paymentMethodAddressState,
        paymentMethodAddressZip = paymentMethodAddressZip,
        paymentMethodCountry = paymentMethodCountry,
        cardBrand = cardBrand,
        cardLastFour = cardLastFour,
        cardExpMonth = cardExpMonth,
        cardExpYear = cardExpYear,
        cardId = cardId,
        paymentGatewayId = paymentGatewayId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt
    )
  }

  /**
   * Only a non-null card can be written; callers holding a nullable card need the nullSafe()
   * wrapper that the message names.
   */
  override fun toJson(writer: JsonWriter, value: PaymentCard?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All 23 names are written in options order. For a null property the delegate writes a JSON
    // null, and unless the writer is set to serialize nulls, Moshi drops that name entirely, so
    // the output may hold fewer than 23 properties.
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("user_id")
    nullableLongAdapter.toJson(writer, value.userId)
    writer.name("payment_method_type")
    nullableStringAdapter.toJson(writer, value.paymentMethodType)
    writer.name("payment_method_stripe_source_id")
    nullableIntAdapter.toJson(writer, value.paymentMethodStripeSourceId)
    writer.name("payment_token")
    nullableStringAdapter.toJson(writer, value.paymentToken)
    writer.name("payment_method_tokenization_method")
    nullableStringAdapter.toJson(writer, value.paymentMethodTokenizationMethod)
    writer.name("payment_method_name")
    nullableStringAdapter.toJson(writer, value.paymentMethodName)
    writer.name("payment_method_address_city")
    nullableStringAdapter.toJson(writer, value.paymentMethodAddressCity)
    writer.name("payment_method_address_country")
    nullableStringAdapter.toJson(writer, value.paymentMethodAddressCountry)
    writer.name("payment_method_address_line1")
    nullableStringAdapter.toJson(writer, value.paymentMethodAddressLine1)
    writer.name("payment_method_address_line2")
    nullableStringAdapter.toJson(writer, value.paymentMethodAddressLine2)
    writer.name("payment_method_address_state")
    nullableStringAdapter.toJson(writer, value.paymentMethodAddressState)
    writer.name("payment_method_address_zip")
    nullableStringAdapter.toJson(writer, value.paymentMethodAddressZip)
    writer.name("payment_method_country")
    nullableStringAdapter.toJson(writer, value.paymentMethodCountry)
    writer.name("card_brand")
    nullableStringAdapter.toJson(writer, value.cardBrand)
    writer.name("card_last_four")
    nullableStringAdapter.toJson(writer, value.cardLastFour)
    writer.name("card_exp_month")
    nullableStringAdapter.toJson(writer, value.cardExpMonth)
    writer.name("card_exp_year")
    nullableStringAdapter.toJson(writer, value.cardExpYear)
    writer.name("card_id")
    nullableStringAdapter.toJson(writer, value.cardId)
    writer.name("payment_gateway_id")
    nullableIntAdapter.toJson(writer, value.paymentGatewayId)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("deleted_at")
    nullableStringAdapter.toJson(writer, value.deletedAt)
    writer.endObject()
  }
}
