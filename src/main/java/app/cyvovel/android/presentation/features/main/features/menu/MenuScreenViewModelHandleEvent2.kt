package app.cyvovel.android.presentation.features.main.features.menu

/**
 * Yields CloseMenu, the same effect CloseMenuEffect returns for its event.
 */
internal object MenuScreenViewModelHandleEvent2 : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect = MenuContract.Effect.CloseMenu
}
