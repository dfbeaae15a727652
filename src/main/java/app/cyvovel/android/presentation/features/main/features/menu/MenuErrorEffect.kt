/*
 * Wraps one captured failure in a ShowError effect, returning that same effect each call.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.common.Failure

internal class MenuErrorEffect(
    private val failure: Failure
) : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect = MenuContract.Effect.ShowError(failure)
}
