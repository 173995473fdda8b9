/*
 * Reads and writes SsoDomainProvider as a JSON object with five snake_case keys. fromJson matches
 * each key against a prebuilt options table and decodes its value with a delegate adapter taken
 * from the supplied Moshi instance. It tracks which keys appeared in a bit mask, then builds the
 * object through a cached reflective constructor that fills defaults for the rest. toJson writes
 * all five keys in a fixed order through the same delegates.
 */
package com.brilatix.app.data.sso.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SsoDomainProviderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SsoDomainProvider>() {
  /**
   * selectName returns the position in this list, so the order must match the when branches in
   * fromJson, and reordering either silently swaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("domain",
      "transaction_uuid", "sso_required", "oidc_providers", "saml_providers")

  /**
   * Both string fields share this one adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "domain")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "ssoRequired")

  private val nullableListOfOIDCProviderAdapter: JsonAdapter<List<OIDCProvider>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OIDCProvider::class.java), emptySet(),
      "oidcProviders")

  private val nullableListOfSamlProviderAdapter: JsonAdapter<List<SamlProvider>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SamlProvider::class.java), emptySet(),
      "samlProviders")

  @Volatile
  private var constructorRef: Constructor<SsoDomainProvider>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SsoDomainProvider").append(')')
  }

  override fun fromJson(reader: JsonReader): SsoDomainProvider {
    var domain: String? = null
    var transactionUuid: String? = null
    var ssoRequired: Boolean? = null
    var oidcProviders: List<OIDCProvider>? = null
    var samlProviders: List<SamlProvider>? = null
    // Bits still set mark parameters that fall back to their defaults
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // domain
          domain = nullableStringAdapter.fromJson(reader)
          // Each branch clears only its own bit. A body holding only domain and sso_required
          // clears bits 0 and 2, leaving 0xfffffffa.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // transactionUuid
          transactionUuid = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so it counts as present and the null is
          // kept.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // ssoRequired
          ssoRequired = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // oidcProviders
          oidcProviders = nullableListOfOIDCProviderAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // samlProviders
          samlProviders = nullableListOfSamlProviderAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          //  Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the key and skipValue consumes the whole
          // value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The extra int parameter takes the mask, and the marker parameter is passed null; set bits
    // tell the constructor which parameters get their declared defaults.
    val localConstructor: Constructor<SsoDomainProvider> = this.constructorRef
        ?: SsoDomainProvider::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Boolean::class.javaObjectType, List::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        domain,
        transactionUuid,
        ssoRequired,
        oidcProviders,
        samlProviders,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: SsoDomainProvider?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Absent values are not omitted: each nullable delegate writes JSON null, so every key always
    // appears.
    writer.beginObject()
    writer.name("domain")
    nullableStringAdapter.toJson(writer, value.domain)
    writer.name("transaction_uuid")
    nullableStringAdapter.toJson(writer, value.transactionUuid)
    writer.name("sso_required")
    nullableBooleanAdapter.toJson(writer, value.ssoRequired)
    writer.name("oidc_providers")
    nullableListOfOIDCProviderAdapter.toJson(writer, value.oidcProviders)
    writer.name("saml_providers")
    nullableListOfSamlProviderAdapter.toJson(writer, value.samlProviders)
    writer.endObject()
  }
}
