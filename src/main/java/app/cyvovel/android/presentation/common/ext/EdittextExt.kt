package app.cyvovel.android.presentation.common.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.annotation.DrawableRes

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.views.HintedEditText

/** Sets up the clear button and the focus changed callback listener for the text change callback of an [EditText]
 * @property onFocusCallback: the focus change callback that gets executed if the field comes in focus
 * @property idleIcon: the end icon shown while the clear icon is not shown
 * @property onClick: the callback that is executed when the end icon is tapped while the field is empty
 */
fun EditText.setupClearButtonAndFocusCallback(
        onFocusCallback: (() -> Unit)? = null,
        @DrawableRes idleIcon: Int = 0,
        onClick: (() -> Unit)? = null
) {
    // Add change listener callback
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            // Here the clear icon depends only on text; setClearIcon also requires focus.
            if((p0?.length ?: 0) > 0) {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear , 0)
            } else {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, idleIcon, 0)
            }
        }
    })

    fun setClearIcon() {
        // If it has text & has focus show the clear icon
        if ((text?.length ?: 0) > 0 && isFocused) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear, 0)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, idleIcon, 0)
        }
    }

    // Add focus change callback
    this.parent?.parent?.parent.let {
        // The parent chain may be null, which fails this check. In the HintedEditText branch the
        // icon updates and onFocusCallback runs when the field gains focus.
        if (it is HintedEditText)
            it.setAdditionalFocusChangeListener {
                setClearIcon()
                if (isFocused) onFocusCallback?.invoke()
            }
        else
            setOnFocusChangeListener { view, hasFocus ->
                onFocusChanged(::setClearIcon, onFocusCallback, view, hasFocus)
            }
    }

    setOnTouchListener { v, event ->
        handleClearTouch(this, onClick, v, event)
    }
}

private fun onFocusChanged(callback: () -> Unit, onFocusCallback: (() -> Unit)?, view: View, hasFocus: Boolean) {
    // The icon updates on both gain and loss of focus; the callback runs only on gain.
    callback()
    if (hasFocus) {
        // Callback's focus changed
        onFocusCallback?.invoke()
    }
}

private fun handleClearTouch(editText: EditText, onClick: (() -> Unit)? = null, v: View, event: MotionEvent): Boolean {
    when (event.action) {
        MotionEvent.ACTION_UP -> {
            // Only a release at or right of the end compound padding counts as a tap on the end
            // icon.
            if (event.x >= (editText.width - editText.compoundPaddingRight)) {
                if (editText.text.isNullOrEmpty()) {
                    // Without text a tap on the end icon runs the click callback
                    onClick?.invoke()
                } else {
                    editText.setText("")
                }
                // Consuming the event here keeps the EditText from also handling this tap.
                return true
            }
        }
    }
    return false
}
