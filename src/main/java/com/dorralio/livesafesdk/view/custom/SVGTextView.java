package com.dorralio.livesafesdk.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows a count beside the vector icon set as its compound drawable in the
 * layout.
 */
public class SVGTextView extends AppCompatTextView {

    public SVGTextView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from XML.
     */
    public SVGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
