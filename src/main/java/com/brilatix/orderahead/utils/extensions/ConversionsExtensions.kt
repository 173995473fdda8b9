/*
 * Turns a cent amount into price text through price_format and the default locale's currency
 * symbol; 1999 is passed as 19.99.
 */
package com.brilatix.orderahead.utils.extensions

import android.content.Context
import com.brilatix.orderahead.R
import java.util.Currency
import java.util.Locale

private const val CENTS_IN_DOLLAR = 100
fun Int.toLocalePrice(context: Context): String {
    return context.getString(R.string.price_format, Currency.getInstance(Locale.getDefault()).symbol, (this.toDouble() / CENTS_IN_DOLLAR))
}
