/*
 * Row holder for mobile payment items, adding nothing to the base binding and checkmark handling.
 */
package com.brilatix.modules.payment.adapter

import android.view.View

import com.brilatix.core.services.FontsProvider

class MobilePaymentViewHolder constructor(
    itemView: View,
    fontsProvider: FontsProvider
) : BasePaymentsViewHolder(itemView, fontsProvider)
