package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

internal class SignupScreenObserverDisposable(
    private val owner: LifecycleOwner,
    private val model: SignupScreenViewModel,
) : DisposableEffectResult {
    /**
     * Passes the same model to d on the owner's lifecycle when the effect leaves.
     */
    override fun dispose() {
        owner.lifecycle.d(model)
    }
}
