/*
 * Converts between JSON objects with snake_case keys and OfferData instances, in both directions,
 * using the Moshi streaming API. fromJson matches each key against the options table and decodes
 * its value with one of the shared value adapters. It records which keys were present in two bit
 * masks, then builds the object through a reflectively found constructor that also receives those
 * masks, so absent properties take their Kotlin defaults. toJson writes every property back under
 * the same key names in a fixed order. The options order, the when branches, the mask bits and the
 * constructor parameter order must all line up.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Needs a Moshi instance only to fetch the value adapters below once, at construction. Every read
 * and write after that goes through those cached adapters.
 */
class OfferDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OfferData>() {

  /**
   * The position of each name here is the number selectName returns, so "id" is 0 and "claimers"
   * is 57. Those numbers pick the when branch in fromJson and the mask bit that branch clears.
   * Inserting or reordering a name shifts every later index, and the branches and masks would then
   * have to be renumbered to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "uuid",
      "title",
      "description_title",
      "description",
      "directions",
      "created_at",
      "active_at",
      "expires_at",
      "image_url",
      "address_1",
      "address_2",
      "city",
      "state",
      "zipcode",
      "phone_number",
      "latitude",
      "longitude",
      "claimable",
      "cta_url",
      "cta_label",
      "active",
      "is_eligible",
      "max_claims_per_user",
      "claims_reset_interval",
      "max_claims_total",
      "is_internal",
      "available_start",
      "available_end",
      "num_claims",
      "offer_rules",
      "company_id",
      "company_uuid",
      "company_name",
      "auto_apply",
      "parent_id",
      "parent_type",
      "owner_id",
      "owner_type",
      "slug",
      "url",
      "street_number",
      "route",
      "locality",
      "administrative_area_1",
      "administrative_area_2",
      "postal_code",
      "country",
      "formatted_address",
      "place_id",
      "locale",
      "remind_at",
      "remind_text",
      "display_date",
      "display_end",
      "updated_at",
      "deleted_at",
      "claimers")

  /**
   * Non-null Long adapter, used only for the required id. The other adapters are each shared by
   * every property of their type, and the trailing string names just one of those properties.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "uuid")

  /**
   * Uses the boxed Double type so that a JSON null decodes to null instead of failing as a
   * primitive would.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "claimable")

  /**
   * Shared by maxClaimsPerUser, maxClaimsTotal, numClaims, parentId and ownerId. A JSON number
   * that does not fit an Int makes the reader throw, so the whole fromJson call fails.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "maxClaimsPerUser")

  /**
   * Decodes a JSON array of strings into List<String>. Used for both offer_rules and claimers.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "offerRules")

  /**
   * Boxed Long adapter for company_id, which is nullable unlike id and so cannot share
   * longAdapter.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "companyId")

  /**
   * Caches the default-arguments constructor after its first reflective lookup. Volatile makes a
   * value stored by one thread visible to the others. If two threads race, each may look the
   * constructor up and store it, and both find the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<OfferData>? = null

  /**
   * Returns a fixed label naming the adapter and OfferData. The capacity 31 equals the length of
   * the built text.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("OfferData").append(')') }

  /**
   * Reads one JSON object and returns a new OfferData. Unknown keys are skipped. If a key appears
   * more than once, the last value wins because each branch simply overwrites its local. A missing
   * or null id throws, while every other property may be absent or null.
   */
  override fun fromJson(reader: JsonReader): OfferData? {
    var id: Long? = null
    var uuid: String? = null
    var title: String? = null
    var descriptionTitle: String? = null
    var description: String? = null
    var directions: String? = null
    var createdAt: String? = null
    var activeAt: String? = null
    var expiresAt: String? = null
    var imageUrl: String? = null
    var address1: String? = null
    var address2: String? = null
    var city: String? = null
    var state: String? = null
    var zipcode: String? = null
    var phoneNumber: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var claimable: Boolean? = null
    var ctaUrl: String? = null
    var ctaLabel: String? = null
    var active: Boolean? = null
    var isEligible: Boolean? = null
    var maxClaimsPerUser: Int? = null
    var claimsResetInterval: String? = null
    var maxClaimsTotal: Int? = null
    var isInternal: Boolean? = null
    var availableStart: String? = null
    var availableEnd: String? = null
    var numClaims: Int? = null
    var offerRules: List<String>? = null
    var companyId: Long? = null
    var companyUuid: String? = null
    var companyName: String? = null
    var autoApply: Boolean? = null
    var parentId: Int? = null
    var parentType: String? = null
    var ownerId: Int? = null
    var ownerType: String? = null
    var slug: String? = null
    var url: String? = null
    var streetNumber: String? = null
    var route: String? = null
    var locality: String? = null
    var administrativeArea1: String? = null
    var administrativeArea2: String? = null
    var postalCode: String? = null
    var country: String? = null
    var formattedAddress: String? = null
    var placeId: String? = null
    var locale: String? = null
    var remindAt: String? = null
    var remindText: String? = null
    var displayDate: String? = null
    var displayEnd: String? = null
    var updatedAt: String? = null
    var deletedAt: String? = null
    var claimers: List<String>? = null
    // Bit i of mask0 stands for option index i, for indexes 1 to 31. A set bit means "not seen,
    // use the default" and a cleared bit means "seen". Starting at -1 sets all bits, so an empty
    // object asks the constructor to default everything except id. Bit 0 is never cleared because
    // id has no default and is checked separately.
    var mask0 = -1
    // Bit (i - 32) of mask1 stands for option index i, for indexes 32 to 57. Only bits 0 to 25 are
    // ever cleared, and the higher bits stay set.
    var mask1 = -1
    // Throws if the next token is not the start of an object. A top-level JSON null therefore
    // fails here too, because this adapter has no null handling of its own.
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for any name not in options. The reader is then still positioned on that name,
      // so the -1 branch must consume both the name and its value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also skips a nested object or array whole, so unknown structured fields do
          // not disturb the loop.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for id fails here with unexpectedNull. A missing id is caught
          // later, at construction, by missingProperty.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null. An explicit "uuid": null
          // therefore yields null in the object rather than the property's default value. For
          // example, if only uuid and title are read, mask0 becomes -1 and ~2 and ~4, which is
          // 0xfffffff9.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          descriptionTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          directions = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          activeAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          expiresAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          address1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          address2 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          zipcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          latitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          longitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          claimable = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          ctaUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          ctaLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          active = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          isEligible = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          maxClaimsPerUser = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          claimsResetInterval = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          maxClaimsTotal = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          isInternal = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          availableStart = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          availableEnd = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          numClaims = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          offerRules = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          companyId = nullableLongAdapter.fromJson(reader)
          // Index 31 is the top bit of mask0. The mask 0x7fffffff already fits a positive Int, so
          // unlike the other masks it needs no toInt conversion.
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          companyUuid = nullableStringAdapter.fromJson(reader)
          // Indexes from 32 onward move to mask1 and restart at bit 0. For example, company_name
          // (index 33) clears bit 1 of mask1.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          companyName = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          autoApply = nullableBooleanAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          // Uses the Int adapter, and the constructor below is looked up with an Int parameter at
          // this position. Switching either one to Long would require the other to change in step.
          parentId = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        36 -> {
          parentType = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        37 -> {
          ownerId = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        38 -> {
          ownerType = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        39 -> {
          slug = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffff7f.toInt()
        }
        40 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffeff.toInt()
        }
        41 -> {
          streetNumber = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffdff.toInt()
        }
        42 -> {
          route = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffbff.toInt()
        }
        43 -> {
          locality = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffff7ff.toInt()
        }
        44 -> {
          administrativeArea1 = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffefff.toInt()
        }
        45 -> {
          administrativeArea2 = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffdfff.toInt()
        }
        46 -> {
          postalCode = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffbfff.toInt()
        }
        47 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffff7fff.toInt()
        }
        48 -> {
          formattedAddress = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffeffff.toInt()
        }
        49 -> {
          placeId = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffdffff.toInt()
        }
        50 -> {
          locale = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffbffff.toInt()
        }
        51 -> {
          remindAt = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfff7ffff.toInt()
        }
        52 -> {
          remindText = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffefffff.toInt()
        }
        53 -> {
          displayDate = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffdfffff.toInt()
        }
        54 -> {
          displayEnd = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xffbfffff.toInt()
        }
        55 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xff7fffff.toInt()
        }
        56 -> {
          deletedAt = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfeffffff.toInt()
        }
        57 -> {
          // Last option, index 57, clearing bit 25 of mask1. A new field added after it would use
          // bit 26.
          claimers = nullableListOfStringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfdffffff.toInt()
        }
      }
    }
    // Consumes the closing brace so the reader is left just past this object, ready for the
    // caller's next token.
    reader.endObject()
    // The parameter list must match the OfferData default-arguments constructor exactly. That
    // means one primitive long for id, boxed types for the nullable values, and the exact
    // collection classes (MutableList for offer_rules, List for claimers). It is followed by two
    // primitive Int masks and the marker type. Any mismatch makes getDeclaredConstructor throw
    // NoSuchMethodException.
    val localConstructor: Constructor<OfferData> = this.constructorRef ?:
        OfferData::class.java.getDeclaredConstructor(
        Long::class.javaPrimitiveType, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
            Boolean::class.javaObjectType, String::class.java, String::class.java,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
            Boolean::class.javaObjectType, String::class.java, String::class.java,
            Int::class.javaObjectType, MutableList::class.java, Long::class.javaObjectType,
            String::class.java, String::class.java, Boolean::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, List::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stores the constructor found on the first call so that later calls skip the reflective
        // lookup.
        this.constructorRef = it }
    // Arguments follow the constructor's parameter order. Then come mask0 and mask1, whose set
    // bits tell the Kotlin default-arguments constructor which parameters to replace with their
    // declared defaults, and finally null for the marker slot. The id check runs here, after the
    // whole object has been read, so a missing id is reported only at the end.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        uuid,
        title,
        descriptionTitle,
        description,
        directions,
        createdAt,
        activeAt,
        expiresAt,
        imageUrl,
        address1,
        address2,
        city,
        state,
        zipcode,
        phoneNumber,
        latitude,
        longitude,
        claimable,
        ctaUrl,
        ctaLabel,
        active,
        isEligible,
        maxClaimsPerUser,
        claimsResetInterval,
        maxClaimsTotal,
        isInternal,
        availableStart,
        availableEnd,
        numClaims,
        offerRules,
        companyId,
        companyUuid,
        companyName,
        autoApply,
        parentId,
        parentType,
        ownerId,
        ownerType,
        slug,
        url,
        streetNumber,
        route,
        locality,
        administrativeArea1,
        administrativeArea2,
        postalCode,
        country,
        formattedAddress,
        placeId,
        locale,
        remindAt,
        remindText,
        displayDate,
        displayEnd,
        updatedAt,
        deletedAt,
        claimers,
        mask0,
        mask1,
        null
    )
  }

  /**
   * Writes all 58 properties as one JSON object. Keys use the same snake_case names as options, in
   * the same order.
   */
  override fun toJson(writer: JsonWriter, value: OfferData?) {
    // Rejects a null OfferData outright. Writing a null value needs this adapter wrapped with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each property is written as a name followed by its value. For a null value, the writer's
    // serializeNulls setting decides whether the key and null appear in the output or are dropped.
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("description_title")
    nullableStringAdapter.toJson(writer, value.descriptionTitle)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("directions")
    nullableStringAdapter.toJson(writer, value.directions)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("active_at")
    nullableStringAdapter.toJson(writer, value.activeAt)
    writer.name("expires_at")
    nullableStringAdapter.toJson(writer, value.expiresAt)
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.name("address_1")
    nullableStringAdapter.toJson(writer, value.address1)
    writer.name("address_2")
    nullableStringAdapter.toJson(writer, value.address2)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)
    writer.name("zipcode")
    nullableStringAdapter.toJson(writer, value.zipcode)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value.phoneNumber)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value.longitude)
    writer.name("claimable")
    nullableBooleanAdapter.toJson(writer, value.claimable)
    writer.name("cta_url")
    nullableStringAdapter.toJson(writer, value.ctaUrl)
    writer.name("cta_label")
    nullableStringAdapter.toJson(writer, value.ctaLabel)
    writer.name("active")
    nullableBooleanAdapter.toJson(writer, value.active)
    writer.name("is_eligible")
    nullableBooleanAdapter.toJson(writer, value.isEligible)
    writer.name("max_claims_per_user")
    nullableIntAdapter.toJson(writer, value.maxClaimsPerUser)
    writer.name("claims_reset_interval")
    nullableStringAdapter.toJson(writer, value.claimsResetInterval)
    writer.name("max_claims_total")
    nullableIntAdapter.toJson(writer, value.maxClaimsTotal)
    writer.name("is_internal")
    nullableBooleanAdapter.toJson(writer, value.isInternal)
    writer.name("available_start")
    nullableStringAdapter.toJson(writer, value.availableStart)
    writer.name("available_end")
    nullableStringAdapter.toJson(writer, value.availableEnd)
    writer.name("num_claims")
    nullableIntAdapter.toJson(writer, value.numClaims)
    writer.name("offer_rules")
    // Writes the list as a JSON array of strings, or null when offerRules is null.
    nullableListOfStringAdapter.toJson(writer, value.offerRules)
    writer.name("company_id")
    nullableLongAdapter.toJson(writer, value.companyId)
    writer.name("company_uuid")
    nullableStringAdapter.toJson(writer, value.companyUuid)
    writer.name("company_name")
    nullableStringAdapter.toJson(writer, value.companyName)
    writer.name("auto_apply")
    nullableBooleanAdapter.toJson(writer, value.autoApply)
    writer.name("parent_id")
    nullableIntAdapter.toJson(writer, value.parentId)
    writer.name("parent_type")
    nullableStringAdapter.toJson(writer, value.parentType)
    writer.name("owner_id")
    nullableIntAdapter.toJson(writer, value.ownerId)
    writer.name("owner_type")
    nullableStringAdapter.toJson(writer, value.ownerType)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value.slug)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("street_number")
    nullableStringAdapter.toJson(writer, value.streetNumber)
    writer.name("route")
    nullableStringAdapter.toJson(writer, value.route)
    writer.name("locality")
    nullableStringAdapter.toJson(writer, value.locality)
    writer.name("administrative_area_1")
    nullableStringAdapter.toJson(writer, value.administrativeArea1)
    writer.name("administrative_area_2")
    nullableStringAdapter.toJson(writer, value.administrativeArea2)
    writer.name("postal_code")
    nullableStringAdapter.toJson(writer, value.postalCode)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value.country)
    writer.name("formatted_address")
    nullableStringAdapter.toJson(writer, value.formattedAddress)
    writer.name("place_id")
    nullableStringAdapter.toJson(writer, value.placeId)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value.locale)
    writer.name("remind_at")
    nullableStringAdapter.toJson(writer, value.remindAt)
    writer.name("remind_text")
    nullableStringAdapter.toJson(writer, value.remindText)
    writer.name("display_date")
    nullableStringAdapter.toJson(writer, value.displayDate)
    writer.name("display_end")
    nullableStringAdapter.toJson(writer, value.displayEnd)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("deleted_at")
    nullableStringAdapter.toJson(writer, value.deletedAt)
    writer.name("claimers")
    nullableListOfStringAdapter.toJson(writer, value.claimers)
    // Closes the object begun above. Every name written in between must have been followed by
    // exactly one value, or the writer rejects the call.
    writer.endObject()
  }
}
