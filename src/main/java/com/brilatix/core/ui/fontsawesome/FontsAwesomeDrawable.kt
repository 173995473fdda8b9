/*
 * Draws a single icon glyph as a Drawable. getDrawable turns an icon name into a string resource
 * and a font chosen by the name's prefix. The constructor then sets the color, a 16-size text
 * dimension, the typeface and the glyph text. Each setter re-measures the text into a StaticLayout
 * whose size becomes the intrinsic size, and draw renders that layout at the bounds' origin. Color
 * comes from a ColorStateList, so drawable state changes can recolor the paint.
 */
package com.brilatix.core.ui.fontsawesome

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.brilatix.core.R
import com.brilatix.core.utils.extensions.getFont
import kotlin.math.ceil
import timber.log.Timber

class FontsAwesomeDrawable(
	context: Context,
	@StringRes iconText: Int,
	iconFont: Typeface,
	@ColorInt color: Int
) : Drawable() {

	private var textColors: ColorStateList? = null
	private var text: CharSequence? = null
	private var textPath: Path? = null
	private val resources: Resources
	private val textPaint: TextPaint
	private var textLayout: StaticLayout? = null
	private val textAlignment = Layout.Alignment.ALIGN_NORMAL
	private val textBounds = Rect()

	private fun setText(iconText: CharSequence?) {
		text = iconText ?: ""
		measureContent()
	}

	private fun setRawTextSize(size: Float) {
		// Setters re-measure only when the value really changes; measureContent rebuilds the
		// layout and calls invalidateSelf.
		if (size != textPaint.textSize) {
			textPaint.textSize = size
			measureContent()
		}
	}

	private fun setTypeface(tf: Typeface?) {
		// Identity comparison, so an equal but distinct Typeface instance still triggers a
		// re-measure.
		if (textPaint.typeface !== tf) {
			textPaint.typeface = tf
			measureContent()
		}
	}

	private fun setIconTypeface(typeface: Typeface) {
		// Clearing fake bold and skew lets the glyph render exactly as the font defines it.
		textPaint.isFakeBoldText = false
		textPaint.textSkewX = 0f
		setTypeface(typeface)
	}

	private fun setTextColor(colorStateList: ColorStateList?) {
		textColors = colorStateList
		updateTextColors(state)
	}

	private fun measureContent() {
		if (textPath != null) {
			textLayout = null
			textBounds.setEmpty()
		} else {
			val text = text
			val paint = textPaint
			// The width is the desired text width rounded up, e.g. 23.4 becomes 24, so the glyph
			// stays on one line without wrapping.
			val textLayout = StaticLayout(
				text,
				paint,
				ceil(Layout.getDesiredWidth(text, paint).toDouble()).toInt(),
				textAlignment, 1.0f, 0.0f, false
			)
			// The layout's size becomes textBounds, which getIntrinsicWidth and getIntrinsicHeight
			// report.
			textBounds[0, 0, textLayout.width] = textLayout.height
			this.textLayout = textLayout
		}
		invalidateSelf()
	}

	private fun updateTextColors(stateSet: IntArray?): Boolean {
		var result = false
		val colors = textColors
		if (colors != null) {
			// The fallback -0x1 is opaque white, used when the state set matches no entry in the
			// list.
			val color = colors.getColorForState(stateSet, -0x1)
			// Returns true only on a real change, which tells the Drawable framework that a redraw
			// is needed.
			if (textPaint.color != color) {
				textPaint.color = color
				result = true
			}
		}
		return result
	}

	override fun onBoundsChange(bounds: Rect) {
		// Assigned bounds overwrite the measured size, so the intrinsic size afterwards reports
		// the bounds instead of the text.
		textBounds[bounds.left, bounds.top, bounds.right] = bounds.bottom
	}

	override fun isStateful(): Boolean {
		val colors = textColors
		return colors != null && colors.isStateful
	}

	override fun onStateChange(state: IntArray): Boolean {
		return updateTextColors(state)
	}

	override fun getIntrinsicHeight(): Int {
		// -1 means the drawable has no intrinsic height.
		return if (textBounds.isEmpty) {
			-1
		} else textBounds.bottom - textBounds.top
	}

	override fun getIntrinsicWidth(): Int {
		return if (textBounds.isEmpty) {
			-1
		} else textBounds.right - textBounds.left
	}

	override fun draw(canvas: Canvas) {
		val bounds = bounds
		// Saving first lets restoreToCount undo the translate, so the offset does not leak into
		// later drawing on the canvas.
		val saveCount = canvas.save()
		canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
		val textPath = textPath
		if (textPath != null) {
			canvas.drawTextOnPath(text.toString(), textPath, 0f, 0f, textPaint)
		} else {
			textLayout?.draw(canvas)
		}
		canvas.restoreToCount(saveCount)
	}

	override fun setAlpha(alpha: Int) {
		if (textPaint.alpha != alpha) {
			textPaint.alpha = alpha
		}
	}

	override fun getOpacity(): Int {
		return textPaint.alpha
	}

	override fun setColorFilter(colorFilter: ColorFilter?) {
		if (textPaint.colorFilter !== colorFilter) {
			textPaint.colorFilter = colorFilter
		}
	}

	/**
	 * textPaint must exist before any setter runs. text starts as "" so that setRawTextSize can
	 * measure before the real glyph is set by setText last.
	 */
	init {
		resources = context.resources
		textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
		textPaint.density = context.resources.displayMetrics.density
		textPaint.isDither = true

		text = ""
		setTextColor(ColorStateList.valueOf(color))
		setRawTextSize(
			resources.getDimensionPixelSize(R.dimen.text_size_16).toFloat()
		)
		setIconTypeface(iconFont)
		setText(context.getString(iconText))
	}

	companion object {
		private const val FA_FONT_SOLID = "fa-solid-900.ttf"
		private const val FA_FONT_REGULAR = "fa-regular-400.ttf"
		private const val FA_FONT_LIGHT = "fa-light-300.ttf"
		private const val FA_FONT_BRANDS = "fa-brands-400.ttf"
		private const val FA_FONT_DUOTONE = "fa-duotone-900.ttf"

		private const val SOLID_FONT_PREFIX = "fas_"
		private const val REGULAR_FONT_PREFIX = "far_"
		private const val LIGHT_FONT_PREFIX = "fal_"
		private const val BRAND_FONT_PREFIX = "fab_"
		private const val DUOTONE_FONT_PREFIX = "fad_"

		private const val STRING_RESOURCES_TYPE = "string"

		/**
		 * Returns null for a null or empty name, an unknown string resource, or a missing font.
		 */
		@JvmStatic
		fun getDrawable(
			context: Context,
			iconName: String?,
			@ColorInt color: Int = Color.BLACK
		): Drawable? = if (iconName.isNullOrEmpty()) {
			null
		} else {
			val properIconName = normalizeIconName(iconName)
			val iconResId = getStringResourceForIcon(context, properIconName)
			val iconTypeface = getTypefaceForIcon(context, properIconName)
			if (iconResId != 0 && iconTypeface != null) {
				FontsAwesomeDrawable(
					context,
					iconResId,
					iconTypeface,
					color
				)
			} else null
		}

		/**
		 * For example, "fas fa-arrow-left" becomes "fas arrow-left", then "fas_arrow-left", then
		 * "fas_arrow_left".
		 */
		private fun normalizeIconName(iconName: String): String {
			return iconName
				.replaceFirst(" fa-", " ")
				.replace(" ", "_")
				.replace("-", "_")
		}

		/**
		 * getIdentifier yields 0 when no resource matches, and a thrown error is logged and also
		 * mapped to 0, which getDrawable treats as missing.
		 */
		private fun getStringResourceForIcon(context: Context, iconName: String): Int {
			return try {
				context.resources.getIdentifier(
					iconName,
					STRING_RESOURCES_TYPE,
					context.packageName
				)
			} catch (throwable: Throwable) {
				Timber.e(throwable)
				0
			}
		}

		private fun getTypefaceForIcon(context: Context, iconName: String): Typeface? {
			// Prefixes are checked in order, and any name without a known prefix falls back to the
			// regular font.
			return when {
				iconName.startsWith(SOLID_FONT_PREFIX) -> {
					context.getFont(FA_FONT_SOLID)
				}

				iconName.startsWith(BRAND_FONT_PREFIX) -> {
					context.getFont(FA_FONT_BRANDS)
				}

				iconName.startsWith(REGULAR_FONT_PREFIX) -> {
					context.getFont(FA_FONT_REGULAR)
				}

				iconName.startsWith(LIGHT_FONT_PREFIX) -> {
					context.getFont(FA_FONT_LIGHT)
				}

				iconName.startsWith(DUOTONE_FONT_PREFIX) -> {
					context.getFont(FA_FONT_DUOTONE)
				}

				else -> {
					context.getFont(FA_FONT_REGULAR)
				}
			}
		}
	}

}
