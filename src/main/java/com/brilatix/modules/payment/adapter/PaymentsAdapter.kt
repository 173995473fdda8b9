/*
 * Shows PaymentCardEntity items as card, mobile or add-new rows, choosing the kind from each
 * item's cardBrand, and keeps one checkmarked row in selectedPosition. submitList and deleteById
 * recompute that selection from the list size and the ids that remain. setDefaultPayment stores an
 * id, and the next bind of the matching card turns it into the selection. Clicks move the
 * selection and report to onClick. Card rows can also be swiped to show a delete action, which
 * reports to onDelete, with binderHelper letting only one row stay open.
 */
package com.brilatix.modules.payment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.modules.payment.AdapterViewType.ADD_NEW
import com.brilatix.modules.payment.AdapterViewType.CARD
import com.brilatix.modules.payment.AdapterViewType.MOBILE_PAYMENT

class PaymentsAdapter constructor(
    private val onClick: (PaymentCardEntity?, Boolean) -> Unit,
    private val onDelete: (PaymentCardEntity) -> Unit,
    private val fontsProvider: FontsProvider
) : BaseAdapter<PaymentCardEntity>(
    PAYMENTS_DIFF) {

    companion object {
        /**
         * Rows count as the same item when their ids match, and as unchanged when the two entities
         * are equal under ==.
         */
        private val PAYMENTS_DIFF = object : DiffUtil.ItemCallback<PaymentCardEntity>() {

            override fun areItemsTheSame(oldItem: PaymentCardEntity, newItem: PaymentCardEntity) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PaymentCardEntity, newItem: PaymentCardEntity) = oldItem == newItem
        }
        /**
         * For example, with 5 items submitList selects position 3; with a single item it gives -1,
         * which leaves no row selected.
         */
        const val PAYMENT_METHODS_DEFAULT_SELECTED_POSITION_OFFSET = 2
    }

    private val binderHelper = ViewBinderHelper()
    /**
     * -1 matches no position, so no row shows a checkmark.
     */
    private var selectedPosition : Int = -1
    /**
     * Stays set until a bound card row has this id; handleDefaultPaymentId then clears it.
     */
    private var defaultPaymentId: Long? = null

    init {
        binderHelper.setOpenOnlyOne(true)
    }

    override fun submitList(items: List<PaymentCardEntity>?) {
        // A null or empty list resets the selection to 0.
        selectedPosition = if (!items.isNullOrEmpty())
            items.size - PAYMENT_METHODS_DEFAULT_SELECTED_POSITION_OFFSET
        else
            0

        // Items are copied so later changes to the caller's objects are not seen by the diff; once
        // the new list is in, every row rebinds, so the checkmark follows the selection.
        super.submitList(items?.map { it.copy() }) { notifyDataSetChanged() }
    }

    /**
     * Rebinding every row lets the matching card row pick up the stored id.
     */
    fun setDefaultPayment(defaultPaymentId: Long) {
        this.defaultPaymentId = defaultPaymentId
        notifyDataSetChanged()
    }

    /**
     * Only card rows call this, and it runs during binding, so the selection moves only once the
     * matching card is actually bound. An id that never matches stays pending.
     */
    private fun handleDefaultPaymentId(payment: PaymentCardEntity, position: Int) {
        defaultPaymentId?.let {
            if (payment.id == it) {
                selectedPosition = position
                defaultPaymentId = null
            }
        }
    }

    /**
     * Rebuilt from copies through submitList; the selected card stays selected, and only when it
     * is the one deleted is the selection reset from the new size.
     */
    fun deleteById(id: Long) {
        // getOrNull gives null when the selection is -1 or out of range, so no selected id is
        // kept.
        val selectedId = currentList.getOrNull(selectedPosition)?.id
        val list = currentList.map { it.copy() }.toMutableList()
        list.removeIf { it.id == id }
        submitList(list)
        // submitList has just reset the selection from the new size; this restores the selected
        // card's new index. For example, in [A, B, C, add] with B selected, deleting A selects 1
        // from the size, then B's index 0.
        list.indexOfFirst { it.id == selectedId }.takeIf { it >= 0 }?.let { selectedPosition = it }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePaymentsViewHolder {
        // Any type other than CARD or MOBILE_PAYMENT builds the add-new row.
        return when (viewType) {
            CARD.type -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_payments_card, parent, false)
                CardPaymentViewHolder(view, fontsProvider)
            }
            MOBILE_PAYMENT.type -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_payments_mobile, parent, false)
                MobilePaymentViewHolder(
                    view,
                    fontsProvider
                )
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_payments_add, parent, false)
                AddPaymentViewHolder(
                    view,
                    fontsProvider
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val payment = getItem(position)
        val cardBrand = payment.cardBrand

        // A null brand marks the add-new entry, and a brand containing "Apple" (case-sensitive)
        // makes a mobile row. For example, "Apple Pay" is mobile and "Visa" is a card.
        when {
            cardBrand == null -> {
                return ADD_NEW.type
            }
            cardBrand.contains("Apple") -> {
                return MOBILE_PAYMENT.type
            }
            else -> {
                return CARD.type
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PaymentCardEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val isAdd = (getItemViewType(position) == ADD_NEW.type)
        val payment = getItem(position)
        // The cast holds because onCreateViewHolder only creates BasePaymentsViewHolder
        // subclasses.
        val vHolder = holder as BasePaymentsViewHolder

        //  sets the selected payment to most recently added
        if (!isAdd) vHolder.setDefaultCard(selectedPosition == position)

        if (holder is CardPaymentViewHolder) {
            val layout = holder.itemView.findViewById<SwipeRevealLayout>(R.id.swipe_layout)
            // Swipe state is tracked per payment id, so an open row stays open across rebinding of
            // the same card.
            binderHelper.bind(layout, payment.id?.toString())

            handleDefaultPaymentId(payment, position)
            // Repeated after handleDefaultPaymentId, which may have just moved the selection to
            // this row.
            vHolder.setDefaultCard(selectedPosition == position)
            holder.itemView
                .findViewById<ConstraintLayout>(R.id.payment_card_root)
                .setOnClickListener {
                    handleClick(payment, vHolder, isAdd)
                }
            holder.itemView
                .findViewById<LinearLayout>(R.id.delete_layout)
                .setOnClickListener {
                    onDelete(payment)
                }
        } else {
            // Mobile and add-new rows take clicks anywhere on the row.
            holder.itemView.setOnClickListener {
                handleClick(payment, vHolder, isAdd)
            }
        }


    }

    /**
     * Refreshes the old row to clear its checkmark. A payment row then becomes the selection
     * through layoutPosition, which is its current place rather than its place when bound, and is
     * refreshed as well. The add-new row reports null and leaves the selection as it was.
     */
    private fun handleClick(payment: PaymentCardEntity?, holder: BasePaymentsViewHolder, isAdd: Boolean) {
        notifyItemChanged(selectedPosition)
        if (!isAdd) {
            selectedPosition = holder.layoutPosition
            onClick(payment, isAdd)

            notifyItemChanged(selectedPosition)
        } else {
            onClick(null, isAdd)
        }
    }
}
