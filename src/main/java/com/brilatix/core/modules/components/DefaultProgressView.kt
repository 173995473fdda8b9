package com.brilatix.core.modules.components

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.brilatix.core.R
import com.brilatix.core.utils.extensions.setVisible
import timber.log.Timber
import java.util.Collections
import java.util.HashSet

/**
 * A view showing a progress on the full screen.
 *
 * <com.brilatix.core.modules.components.DefaultProgressView
 *     android:id="@+id/full_screen_progress"
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent"
 *     android:clickable="true" />
 *
 */

class DefaultProgressView : RelativeLayout {

    /**
     * Consumers are stored as a set, so showing twice for the same consumer needs only one hide;
     * the set is synchronized against concurrent callers.
     */
    private val consumersList = Collections.synchronizedSet(HashSet<Any>())

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_default_progress_view, this)
        // Clickable and focusable so the overlay swallows touches and focus meant for views
        // beneath it.
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Changes progress view visibility according to the [show] parameter.
     *
     * @param show true - show progress view, all touches are disabled. False - hide and enable activity touches.
     * @param consumer object requesting progress visibility change.
     */
    fun changeProgressVisibility(show: Boolean, consumer: Any? = null) {
        Timber.d("changeProgressVisibility(show: $show, consumer: $consumer), consumersList: $consumersList")
        if (show) {
            showProgress(consumer)
        } else if (!show) {
            hideProgress(consumer)
        }
    }

    /**
     * A null consumer shows the overlay without registering, so only a hide with null or a full
     * clear hides it again.
     */
    private fun showProgress(consumer: Any? = null) {
        consumer?.let { consumersList.add(it) }
        setVisible(true)
    }

    /**
     * With a consumer, the overlay stays up until every registered consumer has hidden. With null,
     * all consumers are dropped and the overlay hides at once. Example: A and B show, A hides,
     * overlay stays; B hides, overlay goes.
     */
    private fun hideProgress(consumer: Any? = null) {
        consumer?.let {
            consumersList.remove(it)
            if (consumersList.isEmpty()) {
                setVisible(false)
            }
        } ?: run {
            consumersList.clear()
            setVisible(false)
        }
    }
}
