/*
 * Creates list rows for proxy cards: each row inflates item_proxy_card and gets a
 * ProxyCardViewHolder built with the same vornadoCardUrl the adapter was given. Change detection
 * is handed to BaseAdapter through CARD_DIFF.
 */
package com.brilatix.mobileaccess.modules.proxy

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity

class ProxyCardAdapter(private val vornadoCardUrl: String) : BaseAdapter<ProxyCardEntity>(CARD_DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProxyCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params resolve.
        val view = inflater.inflate(R.layout.item_proxy_card, parent, false)

        return ProxyCardViewHolder(view, vornadoCardUrl)
    }

    companion object {

        /**
         * Items match by card number, and contents compare only title, photo and details; for
         * example, the same card number with a new title counts as the same item and is rebound in
         * place, while changes to any other field trigger no rebind.
         */
        private val CARD_DIFF = object : DiffUtil.ItemCallback<ProxyCardEntity>() {
            override fun areItemsTheSame(oldItem: ProxyCardEntity, newItem: ProxyCardEntity) =
                oldItem.cardNumber == newItem.cardNumber

            override fun areContentsTheSame(oldItem: ProxyCardEntity, newItem: ProxyCardEntity) =
                oldItem.title == newItem.title
                        && oldItem.photo == newItem.photo
                        && oldItem.details == newItem.details
        }

    }
}
