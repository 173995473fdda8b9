package com.brilatix.modules.notifications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.core.utils.extensions.toTransitionPair
import com.brilatix.entities.notification.NotificationsEntity
import kotlinx.android.synthetic.main.item_notification.view.*
import java.util.Date

class NotificationsAdapter(
    private val onClick: (item: NotificationsEntity, views: Map<View, String>) -> Unit,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<NotificationsEntity>(NOTIFICATION_DIFF) {

    // Newest notifications first; those without a readable creation date last
    override fun submitList(list: MutableList<NotificationsEntity>?) =
        super.submitList(list?.sortedWith(Comparator { first, second ->
            nullsFirst<Date>().compare(second.createdAt?.parseDate("yyyy-MM-dd HH:mm:ss"),
                first.createdAt?.parseDate("yyyy-MM-dd HH:mm:ss"))
        }))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder =
        NotificationViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false),
            primaryColor, fontsProvider, colorsProvider
        )

    override fun onBindViewHolder(holder: BaseViewHolder<NotificationsEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        getItem(position)?.let { item ->
            holder.itemView.setOnClickListener {
                onClick.invoke(
                    item,
                    mapOf(
                        holder.itemView.notification_title.toTransitionPair(),
                        holder.itemView.date.toTransitionPair(),
                        holder.itemView.type.toTransitionPair()
                    )
                )
            }
        }
    }

    companion object {
        private val NOTIFICATION_DIFF = object : DiffUtil.ItemCallback<NotificationsEntity>() {

            override fun areItemsTheSame(oldItem: NotificationsEntity, newItem: NotificationsEntity) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: NotificationsEntity, newItem: NotificationsEntity) =
                oldItem.readAt == newItem.readAt
        }
    }
}
