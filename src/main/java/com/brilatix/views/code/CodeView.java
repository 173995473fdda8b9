package com.brilatix.views.code;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for a numeric code (sign-up and reset codes, access PINs) of [count] digits; tells
 * its listener whether the code is complete after every change. (Java, so that Kotlin callers may
 * read the code both as code and getCode().)
 */
public class CodeView extends AppCompatEditText {

    /**
     * Told after every change whether all digits are entered.
     */
    public interface CodeFilledListener {
        void onCodeFilled(boolean isCodeFilled);
    }

    /**
     * Used until setCount replaces it.
     */
    private static final int DEFAULT_COUNT = 6;

    private int count = DEFAULT_COUNT;
    @Nullable
    private CodeFilledListener codeFilledListener;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Numeric keyboard only. The code is still read back as text, so leading zeros stay.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Caps both typed and pasted input at count. At this point count is still the default of
        // 6.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is optional. This runs after every edit, including programmatic
                // ones and the trim in setCount.
                if (codeFilledListener != null) {
                    codeFilledListener.onCodeFilled(isCodeFilled());
                }
            }
        });
    }

    public int getCount() {
        return count;
    }

    /**
     * Sets how many digits make a complete code; longer text is cut to it.
     */
    public void setCount(int count) {
        this.count = count;
        // A new filter only limits later input, so text that is already longer is cut here.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        Editable text = getText();
        if (text != null && text.length() > count) {
            // For example, count 4 with "123456" keeps "1234". The listener then hears true.
            text.delete(count, text.length());
        }
    }

    public String getCode() {
        Editable text = getText();
        // Never null, so callers may use the result directly.
        return text == null ? "" : text.toString();
    }

    public boolean isCodeFilled() {
        // True only at exactly count characters. The length filter keeps the text from going past
        // that.
        return getCode().length() == count;
    }

    public void setCodeFilledListener(@Nullable CodeFilledListener listener) {
        codeFilledListener = listener;
    }
}
