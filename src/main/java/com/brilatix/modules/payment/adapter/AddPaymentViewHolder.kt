/*
 * Row holder for the add-new payment entry, using the base class binding unchanged.
 */
package com.brilatix.modules.payment.adapter

import android.view.View

import com.brilatix.core.services.FontsProvider

class AddPaymentViewHolder constructor(
    itemView: View,
    fontsProvider: FontsProvider
) : BasePaymentsViewHolder(itemView, fontsProvider)
