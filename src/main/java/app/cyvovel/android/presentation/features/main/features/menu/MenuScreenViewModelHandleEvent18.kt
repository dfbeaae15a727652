package app.cyvovel.android.presentation.features.main.features.menu

/**
 * Stateless effect factory; each call returns the same ShowAlchogolLock effect.
 */
internal object MenuScreenViewModelHandleEvent18 : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect = MenuContract.Effect.ShowAlchogolLock
}
