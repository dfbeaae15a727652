/*
 * Holds the contract between the support screen and the code that drives it: the screen draws
 * State, reports user actions as Event values, and receives Effect values for one-time navigation
 * such as opening a chat, the support tree, a trip or an issue report. Options and issues are
 * reduced to ids, titles and icons for display. The modality types describe the vehicle or trip
 * shown in the header card.
 */
package app.cyvovel.android.presentation.features.support

import androidx.annotation.DrawableRes
import app.cyvovel.android.data.features.support.SupportIssue
import app.cyvovel.android.data.features.support.SupportOption
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface SupportContract {

  /**
   * Every field has a default, so State() is a valid starting state: not loading, empty search
   * text, no header card, no chat and empty lists.
   */
  data class State(
    val isLoading: Boolean = false,
    val searchInput: String = "",
    val modalityDetails: ModalityDetails? = null,
    val chat: Chat? = null,
    val options: List<SupportOptionPresentation> = emptyList(),
    val issues: List<SupportIssuePresentation> = emptyList(),
    val issuesState: IssueState = IssueState(),
  ) : UiState

  data class IssueState(
    val selectedCategory: String? = null,
    val selectedSubCategory: String? = null,
    val items: List<SupportIssuePresentation> = emptyList(),
  ) : UiState

  data class Chat(
    val id: String,
    val title: String,
    val date: String,
    val lastMessage: String,
    val isNew: Boolean,
    val areOtherChatsAvailable: Boolean,
  )

  /**
   * Singleton objects carry no data; the data classes carry the id or text the handler needs, such
   * as the chat id in OnChatClicked.
   */
  sealed class Event : UiEvent {
    object OnScreenStarted : Event()
    object OnBackClicked : Event()

    object OnOtherIssuesClicked : Event()
    data class OnSupportIssueClicked(val id: String) : Event()
    object OnSearchFocussed : Event()
    data class OnSearchInputChanged(val newInput: String) : Event()
    data class OnSupportOptionClicked(val id: String) : Event()
    object OnClearInputClicked : Event()

    object OnMyRidesClicked : Event()
    object OnHowItWorksClicked : Event()
    object OnFaqClicked : Event()

    object OnGoToAllChats : Event()
    data class OnChatClicked(val chatId: String) : Event()

    object OnTripClicked : Event()
    }

  /**
   * The nullable user, vehicle and trip let OpenChat and ReportIssue be built when no vehicle or
   * trip is in context.
   */
  sealed class Effect : UiEffect {
    data object GoBack : Effect()

    data class OpenChat(
      val selectedIssue: SupportIssue,
      val user: User?,
      val vehicle: Vehicle?,
      val trip: Trip?,
    ) : Effect()

    data class OpenSupportTree(val vehicleModel: String) : Effect()

    data object OpenHowItWorks : Effect()
    data object OpenFaq : Effect()
    data object OpenMyRides : Effect()
    data object OpenAllChats : Effect()
    data class OpenTheTrip(val tripId: String) : Effect()
    data class ReportIssue(
      val selectedIssue: SupportIssue,
      val vehicle: Vehicle?,
      val isPhotoRequired: Boolean,
    ) : Effect()
    data class ReturnToChat(val chatId: String) : Effect()
    /**
     * This shares its name with Event.OnSupportOptionClicked, so code outside the sealed classes
     * must qualify which one it means.
     */
    data class OnSupportOptionClicked(
      val supportOption: SupportOption,
      val vehicleModel: String?,
    ) : Effect()
    data class OpenBrazeTutorial(val selectedIssue: SupportIssue) : Effect()
    }

  data class SupportOptionPresentation(val id: String, val iconUrl: String, val title: String)
  data class SupportIssuePresentation(val id: String, val title: String)
  data class ReportIssueSetting(val tripId: String?, val vehicleId: String?)

  /**
   * Sealed, so a when over an icon only has to handle a drawable resource id or a URL.
   */
  sealed interface IconPresentation
  data class Resource(@DrawableRes val iconRes: Int) : IconPresentation
  data class Url(val iconUrl: String) : IconPresentation

  /*** MODALITY SHIZZLE ***/
  data class SupportScreenSettings(
    val vehicleId: String?,
    val tripId: String?,
    val vehicleType: String?,
    val source: Source?,
  )

  data class ModalityDetails(
    val header: String,
    val vehicleIconRes: Int,
    val name: String,
    val date: String,
    val extra: ModalityDetailsExtra,
    val address: String? = null,
  )

  /**
   * Sealed with three cases, so each header shows exactly one extra: a moped plate, a car plate or
   * a trip cost.
   */
  sealed interface ModalityDetailsExtra

  data class MopedLicenseNumber(val license: String) : ModalityDetailsExtra
  data class CarLicenseNumber(val license: String) : ModalityDetailsExtra
  data class TripCost(val cost: String) : ModalityDetailsExtra

  enum class ExtraMode { NUMBER, COST }
}
