/*
 * A single-digit code entry cell that passes its focus, click, key and text events on to its
 * parent, but only when that parent implements CodeInputParent. Each constructor applies the same
 * styling and a one-character length filter, then registers the view as its own listener. When a
 * character is typed, the parent gets onKeyPressed; when delete is released, it gets
 * onDeletePressed; when the cell gains focus, it gets focusChange; a click makes it call setFocus.
 * If the parent is any other view, each of these callbacks does nothing.
 */
package com.brilatix.views.code

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.brilatix.R

class CodeEditText : AppCompatEditText, View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener,
    View.OnKeyListener {
    /**
     * A position value kept for the parent through getOrder and setOrder; nothing else in this
     * class reads it.
     */
    private var order: Int = 0

    companion object {
        /**
         * The largest length the InputFilter allows, so the cell never holds more than one
         * character.
         */
        private const val SINGLE = 1
    }

    fun getOrder(): Int {
        return order
    }

    fun setOrder(order: Int) {
        this.order = order
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            getParentView()?.focusChange(view)
        }
    }

    override fun onClick(view: View?) {
        getParentView()?.setFocus()
    }

    /**
     * Calls setFocus on the parent, then returns false so the touch is not consumed and normal
     * handling still runs.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        getParentView()?.setFocus()
        return false
    }

    /**
     * Only the release of delete is handled, so one key press gives one onDeletePressed call. The
     * press-down returns false, so the default deletion still happens before the parent is told.
     * Every other key and action also returns false.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_UP) {
            getParentView()?.onDeletePressed(this)
            return true
        }
        return false
    }

    /**
     * All three constructors repeat the same setup, so a change to one must be copied to the other
     * two.
     */
    constructor(context: Context) : super(context) {
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_32))
        hint = resources.getString(R.string.verification_code_hint)
        // Brings up a numeric keyboard; the signed flag also allows a minus sign, which still
        // counts as the single allowed character.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        maxLines = resources.getInteger(R.integer.single_line)
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(SINGLE))
        setTextColor(ContextCompat.getColor(context, R.color.default_text))
        // Wrap-content RelativeLayout params are set ahead of time, which suits adding the cell to
        // a RelativeLayout-based parent in code.
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        setListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_32))
        hint = resources.getString(R.string.verification_code_hint)
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        maxLines = resources.getInteger(R.integer.single_line)
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(SINGLE))
        setTextColor(ContextCompat.getColor(context, R.color.default_text))
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        setListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_32))
        hint = resources.getString(R.string.verification_code_hint)
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        maxLines = resources.getInteger(R.integer.single_line)
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(SINGLE))
        setTextColor(ContextCompat.getColor(context, R.color.default_text))
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        setListeners()
    }

    /**
     * Makes this view its own click, key and focus listener so the overrides above run, and adds a
     * watcher for text changes.
     */
    private fun setListeners() {
        setOnClickListener(this)
        setOnKeyListener(this)
        onFocusChangeListener = this
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, including setText calls. A cell that ends up holding a digit
            // reports onKeyPressed, while clearing it to empty reports nothing.
            override fun afterTextChanged(s: Editable?) {
                changeFocus(s.isNullOrEmpty())
            }

        })
    }

    private fun changeFocus(isEmpty: Boolean) {
        if (!isEmpty) {
            getParentView()?.onKeyPressed(this)
        }
    }

    /**
     * Returns null whenever the direct parent does not implement CodeInputParent, so every caller
     * uses a safe call and quietly does nothing.
     */
    private fun getParentView(): CodeInputParent? {
        return if (parent is CodeInputParent) {
            parent as CodeInputParent
        } else {
            null
        }
    }
}
