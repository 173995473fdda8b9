/*
 * Shows a person's initials in a circle, with an optional small icon above them and a background
 * chosen from a watcher status. The layout is inflated only by the constructors that take
 * attributes, and onFinishInflate then looks up the text and icon views, applies the current icon
 * and starts in LIST_MODE. Later calls change the initials, the icon or the status, and the status
 * is kept so getWatcherStatus can report it.
 */
package com.dorralio.livesafesdk.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.utils.NameUtils;

public final class ContactInitialView extends RelativeLayout {

    /**
     * Each status maps to its own background drawable in updateContactStatus.
     */
    public enum WatcherStatus {
        PASSIVE,
        NOT_PRESENT,
        PRESENT,
        LIST_MODE
    }

    private Drawable icon;
    private WatcherStatus watcherStatus;
    private ImageView ivTopIcon;
    private TextView tvInitials;

    public ContactInitialView(final Context context) {
        super(context);
        init(context);
    }

    public ContactInitialView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflateView(context, attrs);
        init(context);
    }

    public ContactInitialView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        setGravity(Gravity.CENTER);
    }

    private void inflateView(final Context context, final AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children straight to this view, so the initials and icon views are
        // found with findViewById on this view.
        inflater.inflate(R.layout.ls_initials_view, this, true);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        tvInitials = (TextView)findViewById(R.id.tvInitials);
        ivTopIcon = (ImageView)findViewById(R.id.ivTopIcon);

        updateImage();
        // Every view starts in LIST_MODE until the caller sets another status.
        updateContactStatus(WatcherStatus.LIST_MODE);
    }

    /**
     * With an icon, the initials shrink from text size 10 to 9 to make room for it; without one,
     * the icon view is removed from the layout.
     */
    private void updateImage() {
        if (icon == null) {
            ivTopIcon.setVisibility(View.GONE);
            tvInitials.setTextSize(10);
        } else {
            ivTopIcon.setVisibility(View.VISIBLE);
            ivTopIcon.setImageDrawable(icon);
            tvInitials.setTextSize(9);
        }
    }

    /**
     * Passing null hides the icon and returns the initials to size 10.
     */
    public void setIcon(Drawable _icon) {
        icon = _icon;
        updateImage();
    }

    public void populateView(String name) {
        // NameUtils.getInitials works out the letters from the full name; the text view must
        // exist, so the layout must be inflated first.
        tvInitials.setText(NameUtils.getInitials(name));
    }

    /**
     * Stores the status, then sets the background and text colour for it. The first three statuses
     * use plain white text; LIST_MODE uses a gray-to-white colour state list that follows the
     * view's state.
     */
    public void updateContactStatus(WatcherStatus watcherStatus) {
        this.watcherStatus = watcherStatus;
        switch (watcherStatus) {
            case PASSIVE: {
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ls_gray_circle));
                tvInitials.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            break;
            case PRESENT:
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ls_selector_initials_watching_bk));
                tvInitials.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            break;
            case NOT_PRESENT:
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ls_selector_initials_invited_bk));
                tvInitials.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            break;
            case LIST_MODE:
                setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ls_selector_initials_bk));
                tvInitials.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.gray_to_white));
            break;
        }
    }

    public WatcherStatus getWatcherStatus() {
        return this.watcherStatus;
    }
}
