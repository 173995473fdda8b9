/*
 * Converts Theme to and from a JSON object with Moshi. Most properties map to snake_case keys such
 * as "header_image_url"; "buildingUuid" and "font" are used exactly as written. Reading matches
 * each key against a fixed name table and reads its value through one of four delegate adapters:
 * long, nullable String, nullable Boolean and FontsHolder. It also records in a bit mask which of
 * the first twenty-one properties appeared. When the object ends, Theme is built through a
 * constructor found by reflection that takes that mask, and the constructor is cached. Writing
 * emits every property under the same keys through the same delegates.
 */
package com.brilatix.app.data.theme.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
internal class ThemeJsonAdapter(moshi: Moshi) : JsonAdapter<Theme>() {
    /**
     * selectName returns a key's index in this list, and the when branches in fromJson and the
     * mask bits are keyed to those indexes. Inserting or reordering a name shifts every later
     * branch and mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id"
        , "name"
        , "description", "header_image_url", "header_image_url_white",
        "portfolio_logo_url", "building_logo_url", "loading_image_url", "primary_color",
        "secondary_color", "accent_color", "gradient_1", "gradient_2", "display_building_image",
        "display_logo_for_title", "display_portfolio_logo", "icon_color", "utility_buttons_location",
        "template_name", "home_header_image_url", "header_title", "header_title_position",
        "app_icon_android", "app_icon_ios", "created_at", "updated_at", "deleted_at",
        "buildingUuid", "font")

    /**
     * All delegates are resolved once from the given Moshi when the adapter is created, and every
     * fromJson and toJson call shares them.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "themeId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * The object type (java.lang.Boolean) is used so a JSON null can be returned as null instead
     * of being rejected as a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "displayBuildingImage")

    private val nullableFontsHolderAdapter = moshi.adapter<FontsHolder?>(FontsHolder::class.java, emptySet(), "fontHolder")

    override fun toString(): String = "GeneratedJsonAdapter(Theme)"

    /**
     * This cache is filled on the first successful fromJson and reused afterwards. Volatile makes
     * a constructor stored by one thread visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<Theme>? = null

    override fun fromJson(reader: JsonReader): Theme {
        var themeId: Long? = null
        var name: String? = null
        var description: String? = null
        var headerImageUrl: String? = null
        var headerImageUrlWhite: String? = null
        var portfolioLogoUrl: String? = null
        var buildingLogoUrl: String? = null
        var loadingImageUrl: String? = null
        var primaryColor: String? = null
        var secondaryColor: String? = null
        var accentColor: String? = null
        var gradient1: String? = null
        var gradient2: String? = null
        var displayBuildingImage: Boolean? = null
        var displayLogoForTitle: Boolean? = null
        var displayPortfolioLogo: Boolean? = null
        var iconColor: String? = null
        var utilityButtonsLocation: String? = null
        var templateName: String? = null
        var homeHeaderImageUrl: String? = null
        var headerTitle: String? = null
        var headerTitlePosition: String? = null
        var appIconAndroid: String? = null
        var appIconIos: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        var buildingUuid: String? = null
        var fontHolder: FontsHolder? = null
        // All 32 bits start set. A set bit i means constructor parameter i was not supplied, so
        // under Kotlin's default-argument convention its declared default applies. Each key that
        // is read clears its bit, so an explicit JSON null counts as supplied and differs from an
        // absent key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The id is required. A null from the long adapter fails at once, naming both the
                // property and the JSON key. If "id" appears twice, the last value wins, as it
                // does for every key.
                0 -> themeId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("themeId",
                    "id", reader)

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Worked example: "name" is index 1. 0xfffffffd has every bit but bit 1 set,
                    // so -1 and it gives -3, which marks parameter 1 as supplied.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    headerImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    headerImageUrlWhite = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    portfolioLogoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    buildingLogoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    loadingImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    primaryColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    secondaryColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    accentColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    gradient1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    gradient2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    displayBuildingImage = nullableBooleanAdapter.fromJson(reader)
                    // Bits follow the option index: "display_building_image" is index 13, and
                    // 0xffffdfff clears bit 13 (value 8192).
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    displayLogoForTitle = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    displayPortfolioLogo = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    iconColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    utilityButtonsLocation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }

                18 -> {
                    templateName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }

                19 -> {
                    homeHeaderImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }

                20 -> {
                    headerTitle = nullableStringAdapter.fromJson(reader)
                    // "header_title" clears bit 20 (0xffefffff), the last bit this loop changes.
                    // Bit 0 (id) and bits 21 and above stay set.
                    mask0 = mask0 and 0xffefffff.toInt()
                }

                // Keys 21 to 28 only assign their local value and do not change mask0.
                21 -> headerTitlePosition = nullableStringAdapter.fromJson(reader)
                22 -> appIconAndroid = nullableStringAdapter.fromJson(reader)
                23 -> appIconIos = nullableStringAdapter.fromJson(reader)
                24 -> createdAt = nullableStringAdapter.fromJson(reader)
                25 -> updatedAt = nullableStringAdapter.fromJson(reader)
                26 -> deletedAt = nullableStringAdapter.fromJson(reader)
                27 -> buildingUuid = nullableStringAdapter.fromJson(reader)
                // The "font" key is read into fontHolder through the FontsHolder delegate.
                28 -> fontHolder = nullableFontsHolderAdapter.fromJson(reader)
                -1 -> {
                    // An index of -1 means the key is not in the table. Both its name and its
                    // whole value, nested objects included, are skipped so the reader stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject is called before any missing-id check, so a failure on a missing id is only
        // reported after the whole object has been read.
        reader.endObject()
        // The parameter types must match the order and types of the newInstance arguments below.
        // Twenty-nine property types come first, then the int mask, then the marker type. themeId
        // uses the primitive long because it can never be null here. A mismatch would make
        // getDeclaredConstructor throw.
        val localConstructor: Constructor<Theme> = this.constructorRef ?: Theme::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            FontsHolder::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // A missing "id" key is only detected here, after reading, and raises missingProperty
        // rather than unexpectedNull. The trailing null fills the marker parameter, which only
        // separates this constructor's signature from the plain one.
        return localConstructor.newInstance(if(themeId != null) { themeId } else { throw Util.missingProperty("themeId",
            "id", reader) },
            name,
            description,
            headerImageUrl,
            headerImageUrlWhite,
            portfolioLogoUrl,
            buildingLogoUrl,
            loadingImageUrl,
            primaryColor,
            secondaryColor,
            accentColor,
            gradient1,
            gradient2,
            displayBuildingImage,
            displayLogoForTitle,
            displayPortfolioLogo,
            iconColor,
            utilityButtonsLocation,
            templateName,
            homeHeaderImageUrl,
            headerTitle,
            headerTitlePosition,
            appIconAndroid,
            appIconIos,
            createdAt,
            updatedAt,
            deletedAt,
            buildingUuid,
            fontHolder,
            mask0,
            null
        )
    }

    /**
     * A null Theme is rejected outright. Callers that need to write JSON null must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Theme?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order and spelling as the options table, so output from
        // toJson can be read back by fromJson.
        writer.beginObject()
        writer.name("id")
        // themeId is a Long, so the id key always receives a number, never null.
        longAdapter.toJson(writer, value.themeId)
        writer.name("name")
        // A null property goes to the writer as a JSON null. Whether that key then appears in the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("header_image_url")
        nullableStringAdapter.toJson(writer, value.headerImageUrl)
        writer.name("header_image_url_white")
        nullableStringAdapter.toJson(writer, value.headerImageUrlWhite)
        writer.name("portfolio_logo_url")
        nullableStringAdapter.toJson(writer, value.portfolioLogoUrl)
        writer.name("building_logo_url")
        nullableStringAdapter.toJson(writer, value.buildingLogoUrl)
        writer.name("loading_image_url")
        nullableStringAdapter.toJson(writer, value.loadingImageUrl)
        writer.name("primary_color")
        nullableStringAdapter.toJson(writer, value.primaryColor)
        writer.name("secondary_color")
        nullableStringAdapter.toJson(writer, value.secondaryColor)
        writer.name("accent_color")
        nullableStringAdapter.toJson(writer, value.accentColor)
        writer.name("gradient_1")
        nullableStringAdapter.toJson(writer, value.gradient1)
        writer.name("gradient_2")
        nullableStringAdapter.toJson(writer, value.gradient2)
        writer.name("display_building_image")
        nullableBooleanAdapter.toJson(writer, value.displayBuildingImage)
        writer.name("display_logo_for_title")
        nullableBooleanAdapter.toJson(writer, value.displayLogoForTitle)
        writer.name("display_portfolio_logo")
        nullableBooleanAdapter.toJson(writer, value.displayPortfolioLogo)
        writer.name("icon_color")
        nullableStringAdapter.toJson(writer, value.iconColor)
        writer.name("utility_buttons_location")
        nullableStringAdapter.toJson(writer, value.utilityButtonsLocation)
        writer.name("template_name")
        nullableStringAdapter.toJson(writer, value.templateName)
        writer.name("home_header_image_url")
        nullableStringAdapter.toJson(writer, value.homeHeaderImageUrl)
        writer.name("header_title")
        nullableStringAdapter.toJson(writer, value.headerTitle)
        writer.name("header_title_position")
        nullableStringAdapter.toJson(writer, value.headerTitlePosition)
        writer.name("app_icon_android")
        nullableStringAdapter.toJson(writer, value.appIconAndroid)
        writer.name("app_icon_ios")
        nullableStringAdapter.toJson(writer, value.appIconIos)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.name("buildingUuid")
        nullableStringAdapter.toJson(writer, value.buildingUuid)
        writer.name("font")
        // fontHolder is written under "font", which is the same key as option index 28, so the
        // round trip keeps it.
        nullableFontsHolderAdapter.toJson(writer, value.fontHolder)
        writer.endObject()
    }
}
