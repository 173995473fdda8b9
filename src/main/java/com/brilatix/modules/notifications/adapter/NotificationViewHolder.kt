package com.brilatix.modules.notifications.adapter

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.formatUIDate
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.notification.NotificationType
import com.brilatix.entities.notification.NotificationsEntity
import kotlinx.android.synthetic.main.item_notification.view.*
import java.util.Locale

class NotificationViewHolder(
    itemView: View,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<NotificationsEntity>(itemView) {

    override fun bindView(item: NotificationsEntity) {
        setTransitionNames(item)
        itemView.notification_title.text = item.text
        itemView.notification_title.setVisible(!item.text.isNullOrBlank())
        itemView.date.text = item.createdAt.parseDate("yyyy-MM-dd HH:mm:ss")
            ?.formatUIDate()
        itemView.badge.setColorFilter(primaryColor)
        itemView.badge.setVisible(item.readAt.isNullOrBlank())
        val isReadNotification = !item.readAt.isNullOrBlank()
        val typeTextColor = if (isReadNotification) R.color.default_secondary_text else R.color.action_button
        itemView.type.setTextColor(ContextCompat.getColor(itemView.context, typeTextColor))
        val fontResId = if (isReadNotification) R.font.roboto_regular else R.font.roboto_medium
        val fontFamily = ResourcesCompat.getFont(itemView.context, fontResId)
        itemView.type.typeface = fontFamily
        itemView.notification_title.typeface = fontFamily

        itemView.type.text = item.type?.uppercase(Locale.getDefault())
        val icon = when (item.type) {
            "BuildingAnnouncementNotification" -> NotificationType.ANNOUNCEMENT
            "MobileAccessReadyForActivationNotification" -> NotificationType.REWARD
            else -> NotificationType.EVENT
        }
        itemView.icon.setImageResource(icon.iconResId)
        val iconTint = ContextCompat.getColor(
            itemView.context,
            if (item.readAt == null) R.color.default_text else R.color.default_secondary_text
        )
        itemView.icon.drawable.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN)

        fontsProvider.bodyFont.applyToViews(itemView.type, itemView.notification_title, itemView.date)
        colorsProvider.defaultTextColor.setColorToViews(itemView.notification_title)
    }

    private fun setTransitionNames(item: NotificationsEntity) {
        itemView.notification_title.transitionName = itemView.context
            .getString(R.string.transition_notification_type, item.id)
        itemView.date.transitionName = itemView.context
            .getString(R.string.transition_notification_date, item.id)
        itemView.type.transitionName = itemView.context
            .getString(R.string.transition_notification_type, item.id)
    }
}
