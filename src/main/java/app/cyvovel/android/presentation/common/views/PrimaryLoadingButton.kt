/*
 * Wraps the Compose LoadingButton in a classic view so that layouts and view code can drive it.
 * Each property writes into a Compose mutable state that Content reads, so setting text, onClick,
 * loading or enabled recomposes the button.
 */
package app.cyvovel.android.presentation.common.views

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

import app.cyvovel.common.ui.CheckDefaultTheme

open class PrimaryLoadingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private val textState = mutableStateOf("")
    private val loadingState = mutableStateOf(false)
    /**
     * Starts from the view's enabled flag at construction; after that, only the setEnabled
     * override updates it.
     */
    private val enableState = mutableStateOf(isEnabled)
    private val onClickState: MutableState<() -> Unit> = mutableStateOf({})

    var text: String
        get() = textState.value
        set(value) {
            textState.value = value
        }

    var onClick: () -> Unit
        get() = onClickState.value
        set(value) {
            onClickState.value = value
        }

    fun isLoading() = loadingState.value

    fun setLoading(value: Boolean) {
        loadingState.value = value
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Content reads this state rather than isEnabled, so this write is what updates the
        // composed button.
        enable = enabled
    }

    private var enable: Boolean
        get() = enableState.value
        set(value) {
            enableState.value = value
        }

    @Composable
    override fun Content() {
        CheckDefaultTheme {
            // Reading each state here subscribes Content to it, so a later write through any
            // property triggers recomposition.
            LoadingButton(isLoading = isLoading(), text = text, onClick = onClick, enabled = enable)
        }
    }
}
