package app.cyvovel.android.presentation.features.main.features.menu

/**
 * Stateless effect factory; each call returns the same ShowCoins effect.
 */
internal object MenuScreenViewModelHandleEvent20 : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect = MenuContract.Effect.ShowCoins
}
