/*
 * Yields the GoBack effect on every call and holds no state.
 */
package app.cyvovel.android.presentation.features.support

object BackEffectProvider : () -> SupportContract.Effect {
	override fun invoke() = SupportContract.Effect.GoBack
}
