/*
 * Holds each brand's name resource and icon. getName resolves the name in the current locale,
 * which the adapter and card holder compare against.
 */
package com.brilatix.miniappsdk.modules.payment.adapter

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.brilatix.miniappsdk.R

internal enum class PaymentMethodBrand(@StringRes val brandNameResId: Int, @DrawableRes val iconResId: Int) {
    APPLE_PAY(R.string.apple, R.drawable.ic_card_applepay),
    VISA(R.string.visa, R.drawable.ic_card_visa),
    MASTERCARD(R.string.mastercard, R.drawable.ic_card_mastercard);

    /**
     * The result depends on the context's locale, so brand matching follows the translated string.
     */
    fun getName(context: Context): String = context.getString(brandNameResId)
}
