/*
 * Declares the input events, rendered state and one-off effects for a support screen that lists
 * categories, subcategories and issues, with the effects leaving either to another step of the
 * same screen through NavigationSettings or to chat, issue reporting or a tutorial.
 */
package app.cyvovel.android.presentation.features.support.report

import app.cyvovel.android.data.features.support.SupportIssue
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.architecture.UiEffect
import app.cyvovel.android.presentation.common.architecture.UiEvent
import app.cyvovel.android.presentation.common.architecture.UiState

interface ReportIssueContract {

    /**
     * Selection events carry only string ids, so whoever handles them must look the id up in the
     * current lists.
     */
    sealed class Event : UiEvent {
        object OnBackClicked : Event()
        object OnScreenStarted : Event()
        object OnSearchFocussed : Event()
        object OnClearInputClicked : Event()
        data class OnSearchInputChanged(val newInput: String) : Event()
        data class OnCategoryClicked(val id: String) : Event()
        data class OnSubCategoryClicked(val id: String) : Event()
        data class OnIssueClicked(val id: String) : Event()
    }

    /**
     * With every default empty or false, a new State shows no header, lists, search or loading
     * indicator; searchInput is nullable, so null and an empty string stay distinct values.
     */
    data class State(
        val header: String = "",
        val isLoading: Boolean = false,
        val isSearchVisible: Boolean = false,
        val searchInput: String? = null,
        val categories: List<CategoryPresentation> = emptyList(),
        val subcategories: List<SubcategoryPresentation> = emptyList(),
        val issues: List<IssuePresentation> = emptyList(),
    ) : UiState

    /**
     * Both ids are nullable, so settings can be built with no category or subcategory chosen.
     */
    data class NavigationSettings(
        val header: String,
        val selectedCategoryId: String?,
        val selectedSubcategoryId: String?,
    )

    sealed class Effect : UiEffect {
        data class Proceed(val settings: NavigationSettings) : Effect()

        data object GoBack : Effect()

        //region exit points
        data class OpenChat(
            val selectedIssue: SupportIssue,
            val user: User?,
            val vehicle: Vehicle?,
            val trip: Trip?,
        ) : Effect()

        /**
         * The selected issue and both flags travel together, so the receiver gets everything it
         * needs in one effect.
         */
        data class ReportIssue(
            val selectedIssue: SupportIssue,
            val vehicle: Vehicle?,
            val isBugReport: Boolean,
            val isPhotoRequired: Boolean,
        ) : Effect()

        data class OpenBrazeTutorial(
            val selectedIssue: SupportIssue,
        ) : Effect()
        //endregion
    }

    /**
     * Only categories carry an icon URL; subcategories and issues have just an id and a title.
     */
    data class CategoryPresentation(
        val id: String,
        val iconUrl: String,
        val title: String,
    )

    data class SubcategoryPresentation(
        val id: String,
        val title: String,
    )

    data class IssuePresentation(
        val id: String,
        val title: String,
    )
}
