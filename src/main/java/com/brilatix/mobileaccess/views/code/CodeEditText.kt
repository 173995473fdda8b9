/*
 * Renders one numeric input cell for a multi-cell code entry and forwards its events to the
 * enclosing view when that view implements CodeInputParent. All three constructors apply the same
 * centered styling, a one-character length filter and the same listener wiring. When an edit
 * leaves the cell non-empty, the parent's onKeyPressed receives this cell. A released delete key
 * calls onDeletePressed, gaining focus calls focusChange, and a click calls setFocus. If the
 * parent is any other kind of view, every forwarded event is dropped.
 */
package com.brilatix.mobileaccess.views.code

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
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.brilatix.mobileaccess.R

class CodeEditText : AppCompatEditText, View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener, View.OnKeyListener {

    /**
     * Defaults to 0; nothing in this class reads or writes it, so any meaning comes from the code
     * that sets it.
     */
    var order: Int = 0

    /**
     * The setup is the same in every constructor, so a change to one must be copied to the other
     * two to keep the cells alike whether built in code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_32))
        hint = resources.getString(R.string.verification_code_hint)
        inputType = InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        maxLines = resources.getInteger(R.integer.single_line)
        // With a cap of one character, a second digit typed into a filled cell is rejected rather
        // than appended, so a non-empty cell always means exactly one digit.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        setTextColor(ContextCompat.getColor(context, R.color.default_text))
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_32))
        hint = resources.getString(R.string.verification_code_hint)
        inputType = InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        maxLines = resources.getInteger(R.integer.single_line)
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        setTextColor(ContextCompat.getColor(context, R.color.default_text))
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_32))
        hint = resources.getString(R.string.verification_code_hint)
        inputType = InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        maxLines = resources.getInteger(R.integer.single_line)
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        setTextColor(ContextCompat.getColor(context, R.color.default_text))
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setListeners()
    }

    /**
     * Called last by each constructor, after the styling; this view is its own click, key and
     * focus listener.
     */
    private fun setListeners() {
        setOnClickListener(this)
        setOnKeyListener(this)
        setOnFocusChangeListener(this)
        this.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Both null and an empty text count as empty, so a deletion that clears the cell
                // does not call onKeyPressed; only a newly entered digit does.
                changeFocus(s == null || s.isEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the release of the delete key is handled, so one press gives one onDeletePressed
        // call; the key-down returns false and keeps its default handling, and other keys also
        // return false.
        return if (keyCode == KeyEvent.KEYCODE_DEL && event != null && event.action == KeyEvent.ACTION_UP) {
            getParentView()?.onDeletePressed(this)
            return true
        } else {
            false
        }
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Losing focus is ignored; only gaining focus is reported, with the view the framework
        // passed in.
        if (hasFocus) {
            getParentView()?.focusChange(view)
        }
    }

    /**
     * The clicked view is not used; the parent alone decides which cell gets focus.
     */
    private fun handleClick(view: View?) {
        getParentView()?.setFocus()
    }

    override fun onClick(view: View?) {
        handleClick(view)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        getParentView()?.setFocus()
        // Returning false lets the touch continue to the normal handling after the parent's
        // setFocus call.
        return false
    }

    /**
     * Despite the name, this only notifies the parent; moving focus to another cell is up to
     * onKeyPressed.
     */
    private fun changeFocus(empty: Boolean) {
        if (!empty) {
            getParentView()?.onKeyPressed(this)
        }
    }

    private fun getParentView(): CodeInputParent? {
        // as? yields null when the view is detached or the parent lacks the interface, and every
        // caller uses ?., so the event is then silently skipped.
        return parent as? CodeInputParent
    }

    companion object {
        private const val SINGLE = 1
    }
}
