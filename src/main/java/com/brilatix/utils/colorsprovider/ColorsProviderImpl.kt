/*
 * Supplies the default text colour, choosing a variant colour resource only when the module name
 * string resource equals one fixed value.
 */
package com.brilatix.utils.colorsprovider

import android.content.Context
import com.brilatix.R
import com.brilatix.core.services.ColorsProvider
import javax.inject.Inject

class ColorsProviderImpl @Inject constructor(
    private val context: Context
) : ColorsProvider {

    override fun getDefaultTextColor(): Int {
        return when (context.getString(R.string.module_name_gecina)) {
            "wilson3101" -> context.getColor(R.color.default_text_gecina)
            else -> context.getColor(R.color.default_text)
        }
    }
}
