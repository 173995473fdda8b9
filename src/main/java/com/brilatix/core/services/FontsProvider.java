package com.brilatix.core.services;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

/**
 * (Java, so that Kotlin callers may read each font both as bodyFont and getBodyFont().)
 */
public interface FontsProvider {
	
	/**
	 * Style suffixes appended to a font family name, e.g. a family plus "-Bold".
	 */
	String REGULAR_SUFFIX = "-Regular";
	String BLACK_SUFFIX = "-Black";
	String BOLD_SUFFIX = "-Bold";
	String LIGHT_SUFFIX = "-Light";
	
	/**
	 * Each getter returns null while no custom font of that kind is set.
	 */
	@Nullable Typeface getHeaderFont();
	
	@Nullable Typeface getTitleFont();
	
	@Nullable Typeface getBodyFont();
	
	@Nullable Typeface getBodyLightFont();
	
	@Nullable Typeface getBodyRegularFont();
	
	@Nullable Typeface getBodyBoldFont();
	
	@Nullable Typeface getBodyBlackFont();
	
	/**
	 * Setters take a nullable family name.
	 */
	void setHeaderFontFamily(@Nullable String fontFamily);
	
	void setTitleFontFamily(@Nullable String fontFamily);
	
	void setBodyFontFamily(@Nullable String fontFamily);
	
	void setBodyFontLightFamily(@Nullable String fontFamily);
	
	void setBodyFontRegularFamily(@Nullable String fontFamily);
	
	void setBodyFontBoldFamily(@Nullable String fontFamily);
	
	void setBodyFontBlackFamily(@Nullable String fontFamily);
	
	boolean isCustomFontsExist();
	
	void removeCustomFonts();
}
