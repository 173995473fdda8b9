/*
 * Keeps seven custom typefaces, one per text role, each loaded at construction from a font name
 * stored in shared preferences and held in its own AtomicReference, so getters on any thread read
 * the latest value. Each setter saves the name and then swaps in a newly built typeface, while
 * each getter only reads its reference. removeCustomFonts clears the stored names and sets every
 * reference to null. All font building goes through createTypeface, which turns a missing, blank
 * or unloadable name into null.
 */
package com.brilatix.utils.fontprovider

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import com.brilatix.R
import com.brilatix.core.services.FontsProvider
import timber.log.Timber
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

class FontsProviderImpl @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) : FontsProvider {

    /**
     * Built while the object is constructed, so a stored name whose asset can't be read gives null
     * here, and it stays null until the matching setter is called.
     */
    private val headerFont: AtomicReference<Typeface?> = AtomicReference(createTypeface(
        sharedPreferences.getString(context.getString(R.string.custom_header_font), null))
    )

    private val titleFont: AtomicReference<Typeface?> = AtomicReference(createTypeface(
        sharedPreferences.getString(context.getString(R.string.custom_title_font), null)
    ))

    private val bodyFont: AtomicReference<Typeface?> = AtomicReference(createTypeface(
        sharedPreferences.getString(context.getString(R.string.custom_body_font), null)
    ))

    private val bodyLightFont: AtomicReference<Typeface?> = AtomicReference(createTypeface(
        sharedPreferences.getString(context.getString(R.string.custom_body_light_font), null)
    ))

    private val bodyRegularFont: AtomicReference<Typeface?> = AtomicReference(createTypeface(
        sharedPreferences.getString(context.getString(R.string.custom_body_regular_font), null)
    ))

    private val bodyBoldFont: AtomicReference<Typeface?> = AtomicReference(createTypeface(
        sharedPreferences.getString(context.getString(R.string.custom_body_bold_font), null)
    ))

    private val bodyBlackFont: AtomicReference<Typeface?> = AtomicReference(createTypeface(
        sharedPreferences.getString(context.getString(R.string.custom_body_black_font), null)
    ))

    /**
     * apply() updates the in-memory preferences at once and writes to disk later. Passing null as
     * the value drops the key, so isCustomFontsExist then treats this font as missing. The
     * reference is then set to the new typeface, or to null for a null, blank or unloadable name.
     */
    override fun setHeaderFontFamily(fontFamily: String?) {
        sharedPreferences.edit().putString(context.getString(R.string.custom_header_font), fontFamily).apply()
        headerFont.set(createTypeface(fontFamily))
    }

    override fun setTitleFontFamily(fontFamily: String?) {
        sharedPreferences.edit().putString(context.getString(R.string.custom_title_font), fontFamily).apply()
        titleFont.set(createTypeface(fontFamily))
    }

    override fun setBodyFontFamily(fontFamily: String?) {
        sharedPreferences.edit().putString(context.getString(R.string.custom_body_font), fontFamily).apply()
        bodyFont.set(createTypeface(fontFamily))
    }

    override fun setBodyFontLightFamily(fontFamily: String?) {
        sharedPreferences.edit().putString(context.getString(R.string.custom_body_light_font), fontFamily).apply()
        bodyLightFont.set(createTypeface(fontFamily))
    }

    override fun setBodyFontRegularFamily(fontFamily: String?) {
        sharedPreferences.edit().putString(context.getString(R.string.custom_body_regular_font), fontFamily).apply()
        bodyRegularFont.set(createTypeface(fontFamily))
    }

    override fun setBodyFontBoldFamily(fontFamily: String?) {
        sharedPreferences.edit().putString(context.getString(R.string.custom_body_bold_font), fontFamily).apply()
        bodyBoldFont.set(createTypeface(fontFamily))
    }

    override fun setBodyFontBlackFamily(fontFamily: String?) {
        sharedPreferences.edit().putString(context.getString(R.string.custom_body_black_font), fontFamily).apply()
        bodyBlackFont.set(createTypeface(fontFamily))
    }

    override fun getHeaderFont(): Typeface? = headerFont.get()

    override fun getTitleFont(): Typeface? = titleFont.get()

    override fun getBodyFont(): Typeface? = bodyFont.get()

    override fun getBodyLightFont(): Typeface? = bodyLightFont.get()

    override fun getBodyRegularFont(): Typeface? = bodyRegularFont.get()

    override fun getBodyBoldFont(): Typeface? = bodyBoldFont.get()

    override fun getBodyBlackFont(): Typeface? = bodyBlackFont.get()

    /**
     * All seven keys are removed through a single editor, so one apply() commits them together.
     * The references are cleared afterwards, so every getter returns null until a setter runs
     * again.
     */
    override fun removeCustomFonts() {
        val editor = sharedPreferences.edit()
        editor.remove(context.getString(R.string.custom_header_font))
        editor.remove(context.getString(R.string.custom_title_font))
        editor.remove(context.getString(R.string.custom_body_font))
        editor.remove(context.getString(R.string.custom_body_light_font))
        editor.remove(context.getString(R.string.custom_body_regular_font))
        editor.remove(context.getString(R.string.custom_body_bold_font))
        editor.remove(context.getString(R.string.custom_body_black_font))
        editor.apply()
        headerFont.set(null)
        titleFont.set(null)
        bodyFont.set(null)
        bodyLightFont.set(null)
        bodyRegularFont.set(null)
        bodyBoldFont.set(null)
        bodyBlackFont.set(null)
    }

    /**
     * Only the header, title and body keys are checked, and the four body-weight keys don't affect
     * the result. A key that holds a blank name still counts as present, even though its typeface
     * is null.
     */
    override fun isCustomFontsExist(): Boolean {
        return sharedPreferences.contains(context.getString(R.string.custom_header_font)) &&
                sharedPreferences.contains(context.getString(R.string.custom_title_font)) &&
                sharedPreferences.contains(context.getString(R.string.custom_body_font))
    }

    /**
     * A null or blank name skips asset loading and returns null. Any other name is put into the
     * font_asset_path_format string to build the asset path.
     */
    private fun createTypeface(fontName: String?): Typeface? {
        var typeface: Typeface? = null
        try {
            typeface = fontName?.let {
                if (fontName.isBlank()) {
                    null
                } else {
                    Typeface.createFromAsset(
                        context.assets,
                        context.getString(R.string.font_asset_path_format, fontName)
                    )
                }
            }
        } catch (e: RuntimeException) {
            // createFromAsset throws a RuntimeException when the asset can't be found or read. The
            // exception is logged and the method returns null, so a bad stored name can't make
            // construction or a setter fail.
            Timber.e(e)
        }
        return typeface
    }
}
