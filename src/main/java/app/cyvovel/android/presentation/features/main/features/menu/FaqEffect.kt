/*
 * Stateless singleton that returns the ShowFaq menu effect on each call.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal object FaqEffect : () -> MenuContract.Effect {
    override fun invoke(): MenuContract.Effect {
        return MenuContract.Effect.ShowFaq
    }
}
