package com.brilatix.mobileaccess.views.code;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The access-PIN screens' name for {@link com.brilatix.views.code.CodeView} (their layout names this
 * class); it adds nothing.
 */
public class CodeView extends com.brilatix.views.code.CodeView {

    public CodeView(Context context) {
        super(context);
    }

    /**
     * Inflating this class from a layout uses this constructor. All three constructors pass
     * straight to the parent.
     */
    public CodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
