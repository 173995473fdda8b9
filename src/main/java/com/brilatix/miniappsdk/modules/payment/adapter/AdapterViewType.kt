/*
 * Pairs each payment row kind with its adapter view type and display-name string.
 */
package com.brilatix.miniappsdk.modules.payment.adapter

import androidx.annotation.StringRes

import com.brilatix.miniappsdk.R

internal enum class AdapterViewType(val type: Int, @StringRes val typeNameResId: Int) {
    CARD(0, R.string.card_payment_method),
    MOBILE_PAYMENT(1, R.string.mobile_payment_method)
}
