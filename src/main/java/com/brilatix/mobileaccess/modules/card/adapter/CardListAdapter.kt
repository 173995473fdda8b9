/*
 * Binds a list of card entities to AccessCardView rows and turns taps into state changes and
 * callbacks. onCreateViewHolder builds a holder that carries the provider string and font source.
 * onBindViewHolder lets the base class bind the row, disables cards that are still generating, and
 * installs a click listener that changes the item's state in place. Because items are changed in
 * place rather than replaced, every change ends with notifyDataSetChanged, which redraws all rows.
 */
package com.brilatix.mobileaccess.modules.card.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.brilatix.mobileaccess.modules.card.CardState
import com.brilatix.mobileaccess.views.AccessCardView

internal class CardListAdapter(
    private val macProvider: String,
    private val fontsProvider: FontsProvider,
    private val onCardClick: (String, String) -> Unit
) : BaseAdapter<CardEntity>(CARD_DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(
            itemView = AccessCardView(parent.context),
            macProvider = macProvider,
            fontsProvider = fontsProvider
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CardEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // Both branches set the flag because a reused holder may still hold the value from a
        // previous item.
        if (item.state == CardState.GENERATING) {
            holder.itemView.isEnabled = false
        } else {
            holder.itemView.isEnabled = true
        }

        // The state is read when the card is tapped. READY becomes ACTIVE and fires onCardClick
        // with the id and card number. DONE goes back to READY with no callback. GECINA fires the
        // callback and keeps its state. Any other state only triggers the redraw.
        holder.itemView.setOnClickListener {
            when (item.state) {
                CardState.READY -> {
                    item.state = CardState.ACTIVE
                    onCardClick(item.id, item.cardNumber)
                }
                CardState.DONE -> {
                    item.state = CardState.READY
                }
                CardState.GECINA -> {
                    onCardClick(item.id, item.cardNumber)
                }
                else -> {
                    // Do nothing
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Only the first entity with a matching id is changed. An unknown id changes nothing but still
     * redraws the list.
     */
    fun updateCardState(cardId: String, cardState: CardState) {
        val entity = currentList.firstOrNull { it.id == cardId }
        entity?.state = cardState
        notifyDataSetChanged()
    }

    companion object {
        private val CARD_DIFF = object : DiffUtil.ItemCallback<CardEntity>() {
            override fun areItemsTheSame(oldItem: CardEntity, newItem: CardEntity) =
                oldItem.id == newItem.id

            // Contents are compared by id alone, so the diff treats a changed state under the same
            // id as unchanged.
            override fun areContentsTheSame(oldItem: CardEntity, newItem: CardEntity) =
                oldItem.id == newItem.id
        }
    }
}
