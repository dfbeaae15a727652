/*
 * Describes the blocked handler screen as a contract: one immutable State that the view renders,
 * Events the view sends in, and Effects sent out for actions such as opening a PDF or payment URL
 * or showing an error.
 */
package app.cyvovel.android.presentation.features.main.features.blocked

import app.cyvovel.android.domain.features.users.models.Transaction
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface BlockedHandlerContract {

	enum class Mode { LOADING, BLOCKED, INVOICE }

	/**
	 * Every field has a default, so State() is the loading screen with empty texts, no spinners,
	 * no popup and no transaction.
	 */
	data class State(
		val mode: Mode = Mode.LOADING,
		val titleText: String = "",
		val messageText: String = "",
		val viewButtonText: String = "",
		val isPdfLoading: Boolean = false,
		val payButtonText: String = "",
		val isPaymentLinkLoading: Boolean = false,
		val isChooserPopupShown: Boolean = false,
		val outstandingTransactionData: Transaction? = null
	) : UiState

	sealed class Event : UiEvent {
		object OnScreenStarted : Event()
		object OnReviewPdfClicked : Event()
		object OnPayClicked : Event()
		object OnContactSupportClicked : Event()
		object ShowChooserPopup : Event()
	}

	sealed class Effect : UiEffect {
		data class OpenPdf(val url: String) : Effect()
		data class Pay(val url: String) : Effect()
		data class ContactSupport(val userId: String?) : Effect()
		/**
		 * Unlike ShowError, the message here may be null.
		 */
		data class NotifyPaymentValidation(val message: String?) : Effect()
		data class ShowError(val message: String) : Effect()
	}

}
