package app.cyvovel.android.presentation.features.support

/**
 * Always yields the OpenHowItWorks effect; it holds no state.
 */
object HowItWorksEffectProvider : Function0<SupportContract.Effect> {
	override fun invoke(): SupportContract.Effect {
		return SupportContract.Effect.OpenHowItWorks
	}
}
