package com.brilatix.core.services

import android.graphics.Typeface

interface FontsProvider {
	
	/**
	 * Style suffixes appended to a font family name, e.g. a family plus "-Bold".
	 */
	companion object {
		const val REGULAR_SUFFIX = "-Regular"
		const val BLACK_SUFFIX = "-Black"
		const val BOLD_SUFFIX = "-Bold"
		const val LIGHT_SUFFIX = "-Light"
	}
	
	fun getHeaderFont(): Typeface
	
	fun getTitleFont(): Typeface
	
	fun getBodyFont(): Typeface
	
	fun getBodyLightFont(): Typeface
	
	fun getBodyRegularFont(): Typeface
	
	fun getBodyBoldFont(): Typeface
	
	fun getBodyBlackFont(): Typeface
	
	/**
	 * Setters take a nullable family name; the getters always return a non-null Typeface.
	 */
	fun setHeaderFontFamily(fontFamily: String?)
	
	fun setTitleFontFamily(fontFamily: String?)
	
	fun setBodyFontFamily(fontFamily: String?)
	
	fun setBodyFontLightFamily(fontFamily: String?)
	
	fun setBodyFontRegularFamily(fontFamily: String?)
	
	fun setBodyFontBoldFamily(fontFamily: String?)
	
	fun setBodyFontBlackFamily(fontFamily: String?)
	
	val isCustomFontsExist: Boolean
	
	fun removeCustomFonts()
}
