/*
 * Hosts the notification details fragment. The static navigate builds an intent that carries the
 * notification as a serializable extra, then starts this activity, using a scene transition only
 * when shared elements are given. onCreate reads that extra back and passes it to the fragment.
 */
package com.brilatix.modules.notificationdetails.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.putSerializableExtra
import com.brilatix.entities.notification.NotificationsEntity

class NotificationDetailsActivity : BaseActivity() {
    override fun getFragmentContainerId(): Int = R.id.container

    override fun isFullScreenActivity() = false

    companion object {
        /**
         * Extra key shared by the intent and the fragment's arguments bundle.
         */
        const val NOTIFICATION_ENTITY = "notification"
        /**
         * A null activity means nothing is started and no intent is built.
         */
        fun navigate(
            activity: Activity?,
            notification: NotificationsEntity,
            sharedElements: Map<View, String> = mapOf()
        ) {
            // Returns early when activity is null, before any intent is built.
            val intent = Intent(activity ?: return, NotificationDetailsActivity::class.java)
            intent.putSerializableExtra(notification, NOTIFICATION_ENTITY)
            activity?.let {
                // Scene transition options only when there are shared elements
                val options = activity.takeIf { sharedElements.isNotEmpty() }
                    ?.let {
                        // Each view and its transition name become one pair, so a map of two
                        // entries yields two pairs for the animation.
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            it,
                            *sharedElements.toList()
                                .map { (key, value) -> Pair<View, String>(key, value) }
                                .toTypedArray()
                        ).toBundle()
                    }
                activity.startActivity(intent, options)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, so adding another would duplicate it.
        if (savedInstanceState == null) {
            navigateToFragment(
                NotificationDetailsFragment.getInstance(
                    intent.extras?.getSerializableExtra(
                        NotificationsEntity::class.java,
                        NOTIFICATION_ENTITY
                    )
                )
            )
        }
    }
    override fun showActivityProgress(show: Boolean, consumer: Any?) {

    }
}
