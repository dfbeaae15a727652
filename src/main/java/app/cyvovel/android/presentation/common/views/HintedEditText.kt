/*
 * Compound field that inflates a separate hint label next to a Material text input and keeps the
 * label's color matched to the input's hint color. Focus changes on the inner field run the
 * registered callbacks and then post a color update. Setting an error marks the label activated,
 * so the update picks the activated-state color.
 */
package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.cyvovel.android.databinding.ViewHintedFieldBinding
import app.cyvovel.android.presentation.common.ext.applyDefaults
import app.cyvovel.android.presentation.common.ext.setErrorMessage

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class HintedEditText : ConstraintLayout {

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Runs before the property initializers below, in declaration order, so bindViews must not
     * touch focusChangeListeners or uiHandlerLazy.
     */
    init {
        bindViews()
    }

    /**
     * Callbacks run in the order added and are never removed; null entries are skipped.
     */
    private val focusChangeListeners = arrayListOf<((Boolean) -> Unit)?>()
    private val uiHandlerLazy = lazy { Handler(Looper.getMainLooper()) }
    private fun getUiHandler() = uiHandlerLazy.value

    lateinit var binding: ViewHintedFieldBinding
    lateinit var edittext: TextInputEditText
    lateinit var inputlayout: TextInputLayout

    var hint: CharSequence? = null
        set(value) {
            field = value
            binding.hint.text = value
        }

    private fun bindViews() {
        // Passing this as the parent attaches the inflated views directly into this layout.
        binding = ViewHintedFieldBinding.inflate(LayoutInflater.from(context), this)
        edittext = binding.hintedField
        inputlayout = binding.hintedFieldLayout

        // This replaces any focus listener on the field, so extra callbacks must go through
        // setAdditionalFocusChangeListener or doOnFocus.
        edittext.onFocusChangeListener = View.OnFocusChangeListener(this@HintedEditText::onEdittextFocusChange)
    }

    fun setAdditionalFocusChangeListener(onFocusChangeListener: (hasFocus: Boolean) -> Unit) {
        focusChangeListeners += onFocusChangeListener
    }

    fun setErrorWithIcon(errorMessage: String?) {
        // The activated state marks an error; updateHintTextColor reads it to choose the color.
        binding.hint.isActivated = errorMessage != null
        inputlayout.setErrorMessage(errorMessage)
        updateHintTextColor()
    }

    fun doOnFocus(hasFocus: () -> Unit) {
        focusChangeListeners += { isFocused -> if (isFocused) hasFocus() }
    }

    fun applyEditTextDefaults() {
        edittext.applyDefaults()
    }

    private fun onEdittextFocusChange(
        view: View,
        hasFocus: Boolean
    ) {
        focusChangeListeners.forEach { action -> action?.invoke(hasFocus) }
        updateHintTextColor()
    }

    // Posted so the input field's hint color has already been updated for the new state.
    private fun updateHintTextColor() {
        getUiHandler().post {
            // When activated, uses the field's hint color for state_activated, falling back to its
            // current hint color.
            if (binding.hint.isActivated) {
                binding.hint.setTextColor(
                    binding.hintedField.hintTextColors.getColorForState(
                        intArrayOf(android.R.attr.state_activated),
                        binding.hintedField.currentHintTextColor
                    )
                )
            } else {
                binding.hint.setTextColor(binding.hintedField.currentHintTextColor)
            }
        }
    }
}
