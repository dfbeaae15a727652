package app.cyvovel.android.presentation.features.support

/**
 * Always yields the OpenAllChats effect; it holds no state.
 */
object GoToAllChatsEffectProvider : Function0<SupportContract.Effect> {
	override fun invoke(): SupportContract.Effect {
		return SupportContract.Effect.OpenAllChats
	}
}
