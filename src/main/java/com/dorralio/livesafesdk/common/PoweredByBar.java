/*
 * Footer view inflated from ls_powered_by_bar. When it is attached to a window it pins itself to
 * the bottom of its RelativeLayout parent at 40dp high with a gray background. It hides itself
 * when ThemedActivity.isZensaRixApp returns true and shows itself otherwise.
 */
package com.dorralio.livesafesdk.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dorralio.livesafesdk.R;

/**
 * Bar that is hidden in the ZensaRix app and shown at the bottom of SDK screens elsewhere.
 */
public class PoweredByBar extends RelativeLayout {

    public PoweredByBar(Context context) {
        super(context);
        inflate(context);
        // Created in code rather than from XML, so the framework will not call onFinishInflate. It
        // is called by hand after the children are added.
        onFinishInflate();
    }

    public PoweredByBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public PoweredByBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    private void inflate(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children directly to this view.
        inflater.inflate(R.layout.ls_powered_by_bar, this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set layout height to 40dp, convert DP units to pixels
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        // Replaces any layout params from XML or the parent. It assumes the parent is a
        // RelativeLayout, since the bottom-alignment rule is RelativeLayout-specific.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.powered_by_gray));

        // Visibility is decided again on every attach, overriding any visibility set earlier.
        if (ThemedActivity.isZensaRixApp(getContext())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
