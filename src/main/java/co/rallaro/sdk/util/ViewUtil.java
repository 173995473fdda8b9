/*
 * Tints every compound drawable set on a button to one color.
 */
package co.rallaro.sdk.util;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

import timber.log.Timber;

public class ViewUtil {

    public static void setCompoundDrawableTint(Button button, @ColorInt int color) {
        // Iterates the relative slots: start, top, end, bottom. Empty slots are null and are
        // skipped.
        for (Drawable buttonDrawable : button.getCompoundDrawablesRelative()) {
            Timber.w(String.valueOf(buttonDrawable));
            if (buttonDrawable != null) {
                DrawableCompat.setTint(buttonDrawable, color);
            }
        }
    }
}
