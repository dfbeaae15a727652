package app.cyvovel.android.presentation.features.main.features.menu

/**
 * Stateless effect factory; each call returns the same ShowParkingScore effect.
 */
internal object MenuScreenViewModelHandleEvent15 : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect = MenuContract.Effect.ShowParkingScore
}
