/*
 * Runs a support screen that shows a list of issue categories, subcategories or issues, chosen by
 * which ids the NavigationSettings carries, and turns taps into navigation, chat, tutorial or
 * report effects. On each screen start, updateScreenState reads the backend status to find the
 * current vehicle, either through a trip or directly, and then loads the matching list. Search
 * text goes through a debounced state flow into searchForIssue, which replaces the lists with
 * matching issues. The repository results are cached in fields so that the click handlers can look
 * items up by id. setNavigationSettings must run before any event that reads the settings.
 */
package app.cyvovel.android.presentation.features.support.report

import androidx.compose.runtime.internal.StabilityInferred
import app.cyvovel.android.data.features.support.IssueCategory
import app.cyvovel.android.data.features.support.SupportIssue
import app.cyvovel.android.data.features.support.SupportOption
import app.cyvovel.android.data.features.support.SupportRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.support.report.ReportIssueContract.CategoryPresentation
import app.cyvovel.android.presentation.features.support.report.ReportIssueContract.Effect
import app.cyvovel.android.presentation.features.support.report.ReportIssueContract.Event
import app.cyvovel.android.presentation.features.support.report.ReportIssueContract.IssuePresentation
import app.cyvovel.android.presentation.features.support.report.ReportIssueContract.NavigationSettings
import app.cyvovel.android.presentation.features.support.report.ReportIssueContract.State
import app.cyvovel.android.presentation.features.support.report.ReportIssueContract.SubcategoryPresentation
import com.ixsafen.android.sdk.capture.utils.isNotNullOrEmpty
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop

@StabilityInferred(parameters = 0)
class ReportIssueViewModel(
    private val tracking: Tracking,
    private val supportRepository: SupportRepository,
    private val vehicleRepository: VehicleRepository,
    private val tripRepository: TripRepository,
    private val userRepository: UserRepository
) : BaseViewModel<Event, State, Effect>() {

    /**
     * Lateinit, so updateScreenState and the category and subcategory click handlers throw
     * UninitializedPropertyAccessException if setNavigationSettings has not been called first.
     */
    private lateinit var navigationSettings: NavigationSettings

    /**
     * Stays null until the backend status yields a vehicle. While it is null, repository calls
     * pass userSide = true and no vendor.
     */
    private var vehicle: Vehicle? = null
    /**
     * Holds the latest search text. The empty initial value is dropped by the collector, so it
     * never triggers a search.
     */
    private val query = MutableStateFlow("")
    /**
     * Lets OnScreenStarted run more than once while only one collector is ever launched, even
     * though the screen state is refreshed on every start.
     */
    private var isQueryCollectorStarted = false
    /**
     * Caches the last fetched lists. The click handlers look up ids in them with first, which
     * throws NoSuchElementException when the id is missing.
     */
    private var options = listOf<SupportOption>()
    private var categories = listOf<IssueCategory>()
    private var issues = listOf<SupportIssue>()

    override fun createInitialState(): State = State()

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnScreenStarted -> {
                updateScreenState()

                // The flag is read and set before launching, so a repeated start already sees it
                // set.
                val startCollector = !isQueryCollectorStarted
                isQueryCollectorStarted = true
                // Text changes less than 500 ms apart collapse into one search with the last
                // value. For example, typing "bat" quickly runs a single search for "bat".
                if (startCollector) launchLoading {
                    query
                        .debounce(500)
                        // Skip the initial value held by the state flow
                        .drop(1)
                        .collect {
                            searchForIssue(it)
                        }
                }
            }
            is Event.OnBackClicked -> onGoBackClicked()
            is Event.OnSearchInputChanged -> onSearchChanged(event)
            is Event.OnClearInputClicked -> onClearInputClicked()
            is Event.OnCategoryClicked -> onCategoryClicked(event)
            is Event.OnSubCategoryClicked -> onSubcategoryClicked(event)
            is Event.OnIssueClicked -> onIssueClicked(event)
            is Event.OnSearchFocussed -> onSearchFocussed()
            else -> {}
        }
    }

    fun setNavigationSettings(settings: NavigationSettings) {
        navigationSettings = settings
    }

    private fun onCategoryClicked(event: Event.OnCategoryClicked) {
        tracking.log(
            "support_category_cta",
            "id" to event.id
        )

        // Throws if the id is not among the categories loaded by setCategoriesScreen.
        val category = categories.first { it.id == event.id }
        val title = localizedStringByKey(category.lokaliseKey)

        // The copy keeps the other settings fields and adds the category id, so the next screen's
        // updateScreenState shows subcategories.
        sendEffect {
            Effect.Proceed(
                navigationSettings.copy(
                    header = title,
                    selectedCategoryId = event.id
                )
            )
        }
    }

    private fun onClearInputClicked() {
        // Clears the search and its results, then reloads the list for the current navigation
        // level.
        reduceState {
            copy(
                searchInput = "",
                issues = emptyList()
            )
        }

        updateScreenState()
    }

    private fun onGoBackClicked() {
        sendEffect { Effect.GoBack }
    }

    private fun onIssueClicked(event: Event.OnIssueClicked) {
        tracking.log(
            "support_issue_cta",
            "id" to event.id
        )
        launchLoading {
            // Looks in whatever issues were loaded last, either by search or by setIssuesScreen.
            val clickedIssue = issues.first { it.id == event.id }

            when {
                // The branches are checked in order: reportable, then tutorial key, then payload.
                // An issue matching none of them does nothing, and a null isReportable counts as
                // false.
                clickedIssue.isReportable == true -> {
                    launchLoading {
                        supportRepository.submitTicket(clickedIssue.zendeskPayload)
                        // Marked as a bug report only when the issue name is exactly "bug_app".
                        // The ticket is submitted before the report effect is sent.
                        reportTheIssue(clickedIssue, clickedIssue.name == "bug_app")
                    }
                }
                clickedIssue.brazeTutorialKey != null -> {
                    sendEffect {
                        Effect.OpenBrazeTutorial(clickedIssue)
                    }
                }
                clickedIssue.zendeskPayload != null -> {
                    launchLoading {
                        val setting = supportRepository.getBackendStatus()
                        var trip: Trip? = null
                        var user: User? = null

                        // A failure here is only printed, and the chat still opens with whatever
                        // user and trip were loaded, possibly null. The trip comes from endTrip
                        // with the status trip id.
                        try {
                            user = userRepository.getUser()
                            trip = setting.tripId?.let { tripId ->
                                tripRepository.endTrip(tripId)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        sendEffect {
                            Effect.OpenChat(clickedIssue, user, vehicle, trip)
                        }
                    }
                }
            }
        }
    }

    private fun onSearchChanged(event: Event.OnSearchInputChanged) {
        // The state updates at once so the input field shows every keystroke, while the search
        // itself waits for the debounced flow.
        reduceState { copy(searchInput = event.newInput) }

        launchLoading {
            // Emitting to a MutableStateFlow does not suspend, and a value equal to the current
            // one is not re-emitted.
            query.emit(event.newInput)
        }
    }

    private fun onSearchFocussed() {
        tracking.log(
            "support_search_cta",
            "source" to "categories"
        )
    }

    private fun onSubcategoryClicked(event: Event.OnSubCategoryClicked) {
        tracking.log(
            "support_subcategory_cta",
            "id" to event.id
        )

        val selectedOption = options.first { it.id == event.id }
        val title = localizedStringByKey(selectedOption.lokaliseKey)

        sendEffect {
            Effect.Proceed(
                navigationSettings.copy(
                    header = title,
                    selectedSubcategoryId = event.id
                )
            )
        }
    }

    private fun reportTheIssue(clickedIssue: SupportIssue, isBugReport: Boolean) {
        sendEffect {
            Effect.ReportIssue(
                selectedIssue = clickedIssue,
                vehicle = vehicle,
                isBugReport = isBugReport,
                isPhotoRequired = clickedIssue.requiresPhoto == true
            )
        }
    }

    private fun searchForIssue(queryText: String) {
        launchLoading {
            // Text that is blank after trimming clears the issues and restores the normal list.
            // For example, "  " trims to "" and takes this branch.
            if (!queryText.trim().isNotNullOrEmpty()) {
                reduceState { copy(issues = emptyList()) }
                updateScreenState()
                return@launchLoading
            }

            // Searches with the searchInput currently in state rather than the debounced argument,
            // and that input is not trimmed.
            issues = supportRepository.getSupportIssues(
                query = state.value.searchInput.orEmpty(),
                userSide = vehicle == null,
                vendor = vehicle?.vendor?.model
            )

            // Empties categories and subcategories so that only the search results are shown.
            reduceState {
                copy(
                    categories = emptyList(),
                    subcategories = emptyList(),
                    issues = this@ReportIssueViewModel.issues.map {
                        IssuePresentation(
                            id = it.id,
                            title = localizedStringByKey(it.lokaliseKey)
                        )
                    }
                )
            }
        }
    }

    private fun setCategoriesScreen() {
        tracking.log("support_categories_screen")

        launchLoading {
            // userSide is true when no vehicle was found.
            categories = supportRepository.getIssueCategories(
                userSide = vehicle == null
            )

            reduceState {
                copy(
                    isLoading = false,
                    isSearchVisible = true,
                    categories = this@ReportIssueViewModel.categories.map {
                        CategoryPresentation(
                            id = it.id,
                            iconUrl = it.iconUrl,
                            title = localizedStringByKey(it.lokaliseKey)
                        )
                    }
                )
            }
        }
    }

    private suspend fun setIssuesScreen(navigationSettings: NavigationSettings) {
        tracking.log("support_issues_screen")

        // Fetches the subcategory options of the selected category, then finds the chosen
        // subcategory among them. first throws if selectedSubcategoryId is not in that list.
        options = supportRepository.getIssuesByCategory(
            categoryId = navigationSettings.selectedCategoryId ?: "",
            vendor = vehicle?.vendor?.model
        )

        launchLoading {
            val selectedOption = options.first { it.id == navigationSettings.selectedSubcategoryId }
            issues = supportRepository.getSupportIssues(
                subcategoryId = selectedOption.id,
                userSide = vehicle == null,
                vendor = vehicle?.vendor?.model
            )

            reduceState {
                copy(
                    header = this@ReportIssueViewModel.navigationSettings.header,
                    isLoading = false,
                    isSearchVisible = false,
                    issues = this@ReportIssueViewModel.issues.map {
                        IssuePresentation(
                            id = it.id,
                            title = localizedStringByKey(it.lokaliseKey)
                        )
                    }
                )
            }
        }
    }

    private suspend fun setSubcategoriesScreen() {
        tracking.log("support_subcategories_screen")

        // An empty category id is sent only for a null id, but this method is reached only when
        // selectedCategoryId is set.
        options = supportRepository.getIssuesByCategory(
            categoryId = navigationSettings.selectedCategoryId ?: "",
            vendor = vehicle?.vendor?.model
        )

        reduceState {
            copy(
                header = this@ReportIssueViewModel.navigationSettings.header,
                isLoading = false,
                isSearchVisible = false,
                subcategories = this@ReportIssueViewModel.options.map {
                    SubcategoryPresentation(
                        id = it.id ?: "",
                        title = localizedStringByKey(it.lokaliseKey)
                    )
                }
            )
        }
    }

    private fun updateScreenState() {
        launchLoading {
            // A local copy is used for the branch choice below, together with the lateinit field.
            val navigationSettings = navigationSettings

            // Shows the loader and header before the backend calls. Each screen setter sets
            // isLoading back to false.
            reduceState {
                copy(
                    header = this@ReportIssueViewModel.navigationSettings.header,
                    isLoading = true
                )
            }

            try {
                val setting = supportRepository.getBackendStatus()

                // A trip id takes precedence over a vehicle id, and a trip without a vehicleId
                // looks up the vehicle with "". When the status has neither id, or a call fails,
                // vehicle keeps its previous value.
                if (setting.tripId != null) {
                    val trip = tripRepository.endTrip(setting.tripId)
                    vehicle = vehicleRepository.getVehicle(trip.vehicleId ?: "")
                } else if (setting.vehicleId != null) {
                    vehicle = vehicleRepository.getVehicle(setting.vehicleId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            when {
                // Subcategory is checked before category. Settings with both ids show issues,
                // settings with only a category id show subcategories, and settings with neither
                // show categories.
                navigationSettings.selectedSubcategoryId != null -> setIssuesScreen(navigationSettings)
                navigationSettings.selectedCategoryId != null -> setSubcategoriesScreen()
                else -> setCategoriesScreen()
            }
        }
    }
}
