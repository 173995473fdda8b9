/*
 * Converts between JSON objects and UserAuth values with Moshi, mapping snake_case keys to the
 * model's properties. Reading walks the object once, matches each key against the options table by
 * index, and hands its value to one of five shared value adapters. The collected locals are then
 * passed to the UserAuth constructor. Writing reverses this, emitting every key in the same fixed
 * order. No property is required: a missing key or a JSON null leaves that property null and an
 * unknown key is skipped, so any subset of keys still yields a UserAuth.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

/**
 * The Moshi instance is only a constructor parameter and is not kept, so every adapter lookup
 * below happens once, when this adapter is built.
 */
class UserAuthJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserAuth>() {
  /**
   * A key's position here is the index selectName returns and the number of the when branch in
   * fromJson. For example, "first_name" sits at position 3, so branch 3 fills firstName. A new key
   * must be appended here and given a branch numbered 39. Inserting a key in the middle would
   * shift every later branch onto the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "slug",
      "first_name", "last_name", "description", "email", "avatar_url", "hero_image_url",
      "job_title", "phone", "address_1", "address_2", "city", "state", "zipcode", "latitude",
      "longitude", "twitter_handle", "linkedin_handle", "angellist_handle", "facebook_handle",
      "hid_user_id", "website", "signup_app_brand", "confirmed", "test", "remember_token",
      "last_seen_ip", "last_seen_at", "born_at", "stripe_customer_id", "stripe_account_id",
      "layered_at", "created_at", "updated_at", "deleted_at", "hqo", "roles")

  /**
   * Each value adapter is looked up once and reused for every field of its type. The trailing name
   * only labels the lookup and does not limit which fields use it. Here it is id because id is the
   * only Long field.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * Serves all 33 String fields, including latitude, longitude and the timestamps, which the model
   * therefore keeps as text.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  /**
   * Serves hid_user_id, confirmed and test, so confirmed and test are read as whole numbers; a
   * JSON true or false in those keys fails the read instead of becoming a number.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "hidUserId")

  /**
   * Only hqo goes through this adapter, so unlike confirmed and test it expects JSON true or
   * false.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hqo")

  /**
   * The element type is passed as a parameterized List type so Moshi can resolve an adapter for
   * List<Role>. Each array element is then read or written through whatever adapter Moshi finds
   * for Role.
   */
  private val nullableListOfRoleAdapter: JsonAdapter<List<Role>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Role::class.java), emptySet(),
      "roles")

  /**
   * The capacity 30 is the exact label length: 21 characters for the prefix, 8 for UserAuth and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("UserAuth").append(')') }

  /**
   * Each local starts as null and stays null when its key is absent, so key order in the input
   * does not matter. If a key appears twice, the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): UserAuth {
    var id: Long? = null
    var uuid: String? = null
    var slug: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var description: String? = null
    var email: String? = null
    var avatarUrl: String? = null
    var heroImageUrl: String? = null
    var jobTitle: String? = null
    var phone: String? = null
    var address1: String? = null
    var address2: String? = null
    var city: String? = null
    var state: String? = null
    var zipcode: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var twitterHandle: String? = null
    var linkedinHandle: String? = null
    var angellistHandle: String? = null
    var facebookHandle: String? = null
    var hidUserId: Int? = null
    var website: String? = null
    var signupAppBrand: String? = null
    var confirmed: Int? = null
    var test: Int? = null
    var rememberToken: String? = null
    var lastSeenIp: String? = null
    var lastSeenAt: String? = null
    var bornAt: String? = null
    var stripeCustomerId: String? = null
    var stripeAccountId: String? = null
    var layeredAt: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var deletedAt: String? = null
    var hqo: Boolean? = null
    var roles: List<Role>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // On a match, selectName consumes the name and returns its index. On -1 the name is left
      // unread, which is why the unknown branch calls skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> uuid = nullableStringAdapter.fromJson(reader)
        2 -> slug = nullableStringAdapter.fromJson(reader)
        3 -> firstName = nullableStringAdapter.fromJson(reader)
        4 -> lastName = nullableStringAdapter.fromJson(reader)
        5 -> description = nullableStringAdapter.fromJson(reader)
        6 -> email = nullableStringAdapter.fromJson(reader)
        7 -> avatarUrl = nullableStringAdapter.fromJson(reader)
        8 -> heroImageUrl = nullableStringAdapter.fromJson(reader)
        9 -> jobTitle = nullableStringAdapter.fromJson(reader)
        10 -> phone = nullableStringAdapter.fromJson(reader)
        11 -> address1 = nullableStringAdapter.fromJson(reader)
        12 -> address2 = nullableStringAdapter.fromJson(reader)
        13 -> city = nullableStringAdapter.fromJson(reader)
        14 -> state = nullableStringAdapter.fromJson(reader)
        15 -> zipcode = nullableStringAdapter.fromJson(reader)
        16 -> latitude = nullableStringAdapter.fromJson(reader)
        17 -> longitude = nullableStringAdapter.fromJson(reader)
        18 -> twitterHandle = nullableStringAdapter.fromJson(reader)
        19 -> linkedinHandle = nullableStringAdapter.fromJson(reader)
        20 -> angellistHandle = nullableStringAdapter.fromJson(reader)
        21 -> facebookHandle = nullableStringAdapter.fromJson(reader)
        22 -> hidUserId = nullableIntAdapter.fromJson(reader)
        23 -> website = nullableStringAdapter.fromJson(reader)
        24 -> signupAppBrand = nullableStringAdapter.fromJson(reader)
        25 -> confirmed = nullableIntAdapter.fromJson(reader)
        26 -> test = nullableIntAdapter.fromJson(reader)
        27 -> rememberToken = nullableStringAdapter.fromJson(reader)
        28 -> lastSeenIp = nullableStringAdapter.fromJson(reader)
        29 -> lastSeenAt = nullableStringAdapter.fromJson(reader)
        30 -> bornAt = nullableStringAdapter.fromJson(reader)
        31 -> stripeCustomerId = nullableStringAdapter.fromJson(reader)
        32 -> stripeAccountId = nullableStringAdapter.fromJson(reader)
        33 -> layeredAt = nullableStringAdapter.fromJson(reader)
        34 -> createdAt = nullableStringAdapter.fromJson(reader)
        35 -> updatedAt = nullableStringAdapter.fromJson(reader)
        36 -> deletedAt = nullableStringAdapter.fromJson(reader)
        37 -> hqo = nullableBooleanAdapter.fromJson(reader)
        38 -> roles = nullableListOfRoleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so an unknown
          // key with a structured value does not derail the loop.
          reader.skipValue()
        }
      }
    }
    // endObject closes the object only after the loop has consumed every member, leaving the
    // reader positioned for whatever follows in an enclosing document.
    reader.endObject()
    // Arguments are passed by name, so reordering UserAuth's constructor parameters does not
    // affect this call. Renaming a parameter, or adding one without a default, breaks it.
    return UserAuth(
        id = id,
        uuid = uuid,
        slug = slug,
        firstName = firstName,
        lastName = lastName,
        description = description,
        email = email,
        avatarUrl = avatarUrl,
        heroImageUrl = heroImageUrl,
        jobTitle = jobTitle,
        phone = phone,
        address1 = address1,
        address2 = address2,
        city = city,
        state = state,
        zipcode = zipcode,
        latitude = latitude,
        longitude = longitude,
        twitterHandle = twitterHandle,
        linkedinHandle = linkedinHandle,
        angellistHandle = angellistHandle,
        facebookHandle = facebookHandle,
        hidUserId = hidUserId,
        website = website,
        signupAppBrand = signupAppBrand,
        confirmed = confirmed,
        test = test,
        rememberToken = rememberToken,
        lastSeenIp = lastSeenIp,
        lastSeenAt = lastSeenAt,
        bornAt = bornAt,
        stripeCustomerId = stripeCustomerId,
        stripeAccountId = stripeAccountId,
        layeredAt = layeredAt,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        hqo = hqo,
        roles = roles
    )
  }

  override fun toJson(writer: JsonWriter, value: UserAuth?) {
    // A null UserAuth is rejected instead of being written as JSON null; writing a nullable value
    // needs this adapter's nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All 39 keys are written in the options order, each value through the same adapter used when
    // reading, so a written value reads back into the same property. A null property is handed to
    // the writer as a null value, which the writer drops along with its key unless serializeNulls
    // is enabled.
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value.slug)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("avatar_url")
    nullableStringAdapter.toJson(writer, value.avatarUrl)
    writer.name("hero_image_url")
    nullableStringAdapter.toJson(writer, value.heroImageUrl)
    writer.name("job_title")
    nullableStringAdapter.toJson(writer, value.jobTitle)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value.phone)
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
    writer.name("latitude")
    nullableStringAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    nullableStringAdapter.toJson(writer, value.longitude)
    writer.name("twitter_handle")
    nullableStringAdapter.toJson(writer, value.twitterHandle)
    writer.name("linkedin_handle")
    nullableStringAdapter.toJson(writer, value.linkedinHandle)
    writer.name("angellist_handle")
    nullableStringAdapter.toJson(writer, value.angellistHandle)
    writer.name("facebook_handle")
    nullableStringAdapter.toJson(writer, value.facebookHandle)
    writer.name("hid_user_id")
    nullableIntAdapter.toJson(writer, value.hidUserId)
    writer.name("website")
    nullableStringAdapter.toJson(writer, value.website)
    writer.name("signup_app_brand")
    nullableStringAdapter.toJson(writer, value.signupAppBrand)
    writer.name("confirmed")
    nullableIntAdapter.toJson(writer, value.confirmed)
    writer.name("test")
    nullableIntAdapter.toJson(writer, value.test)
    writer.name("remember_token")
    nullableStringAdapter.toJson(writer, value.rememberToken)
    writer.name("last_seen_ip")
    nullableStringAdapter.toJson(writer, value.lastSeenIp)
    writer.name("last_seen_at")
    nullableStringAdapter.toJson(writer, value.lastSeenAt)
    writer.name("born_at")
    nullableStringAdapter.toJson(writer, value.bornAt)
    writer.name("stripe_customer_id")
    nullableStringAdapter.toJson(writer, value.stripeCustomerId)
    writer.name("stripe_account_id")
    nullableStringAdapter.toJson(writer, value.stripeAccountId)
    writer.name("layered_at")
    nullableStringAdapter.toJson(writer, value.layeredAt)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("deleted_at")
    nullableStringAdapter.toJson(writer, value.deletedAt)
    writer.name("hqo")
    nullableBooleanAdapter.toJson(writer, value.hqo)
    writer.name("roles")
    // A null roles list is treated like any other null, while an empty list is written as an empty
    // array.
    nullableListOfRoleAdapter.toJson(writer, value.roles)
    writer.endObject()
  }
}
