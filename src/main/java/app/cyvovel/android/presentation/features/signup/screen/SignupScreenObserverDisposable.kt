package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

internal class SignupScreenObserverDisposable(
    private val owner: LifecycleOwner,
    private val model: SignupScreenViewModel,
) : DisposableEffectResult {
    /**
     * Removes the model from the owner's lifecycle observers when the effect leaves.
     */
    override fun dispose() {
        owner.lifecycle.removeObserver(model)
    }
}
