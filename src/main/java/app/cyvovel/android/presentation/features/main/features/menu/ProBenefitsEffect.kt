/*
 * Stateless singleton that returns the ShowProBenefits menu effect on each call.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal object ProBenefitsEffect : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect {
        return MenuContract.Effect.ShowProBenefits
    }
}
