/*
 * Builds a ReturnToChat effect for the chat id captured at construction.
 */
package app.cyvovel.android.presentation.features.support

class ChatClickedEffectProvider(
    private val chatId: String
) : () -> SupportContract.Effect {
    override fun invoke() = SupportContract.Effect.ReturnToChat(
        chatId
    )
}
