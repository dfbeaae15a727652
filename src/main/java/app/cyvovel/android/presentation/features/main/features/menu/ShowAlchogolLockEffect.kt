/*
 * Returns the ShowAlchogolLock effect on every call; a stateless singleton.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal object ShowAlchogolLockEffect : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect = MenuContract.Effect.ShowAlchogolLock
}
