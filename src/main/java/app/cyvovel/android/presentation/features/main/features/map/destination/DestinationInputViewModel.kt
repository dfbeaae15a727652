/*
 * Turns typed destination text into address suggestions, and turns a picked suggestion into a
 * submitted destination. Each query change updates state at once and is pushed into a shared flow.
 * A single collector, started on the first screen start, debounces the queries and looks up
 * suggestions near the current location. Picking a suggestion resolves its location through the
 * city repository and sends it out as an effect; any failures are stored in state by error.
 */
package app.cyvovel.android.presentation.features.main.features.map.destination

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.prefs.UserPreferenceHelper
import com.mapbox.geojson.Point
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach

class DestinationInputViewModel(
    private val locationRepository: LocationRepository,
    private val cityRepository: CityRepository,
    private val userPreferenceHelper: UserPreferenceHelper,
    private val addressAutocomplete: AddressAutocomplete
) : BaseViewModel<
        DestinationInputContract.Event,
        DestinationInputContract.State,
        DestinationInputContract.Effect
>() {

    // Has no replay, so queries emitted before the collector starts are not delivered to it.
    private val searchQueryFlow = MutableSharedFlow<String>()

    // Keeps repeated screen starts from attaching a second collector to the same flow.
    private var isCollectingQueries = false

    // Latest query to pass the debounce; lets late results from older lookups be dropped.
    private var settledQuery: String? = null

    override fun createInitialState(): DestinationInputContract.State {
        return DestinationInputContract.State()
    }

    override fun handleEvent(event: DestinationInputContract.Event) {
        when (event) {
            is DestinationInputContract.Event.OnScreenStarted -> onScreenStarted()
            is DestinationInputContract.Event.Close -> sendEffect { DestinationInputContract.Effect.Close }
            is DestinationInputContract.Event.OnQueryChanged ->
                provideSearchValueChanged(event.newQuery)
            is DestinationInputContract.Event.OnSuggestionClicked ->
                provideSuggestionSelected(event.suggestion)
        }
    }

    private fun onScreenStarted() {
        userPreferenceHelper.getLastKnownUserName()?.let { userName ->
            reduceState { copy(userName = userName) }
        }

        if (isCollectingQueries) return
        isCollectingQueries = true

        // Each query that stays unchanged for one second triggers an autocomplete lookup
        launchLoading {
            searchQueryFlow
                .asSharedFlow()
                .onEach { reduceState { copy(error = null, isLoading = true) } }
                .debounce(1000)
                .catch { reduceState { copy(isLoading = false) } }
                .collect { newQuery ->
                    reduceState { copy(searchValue = newQuery) }
                    settledQuery = newQuery
                    // Each settled query starts its own lookup, so several lookups can run at
                    // once.
                    launchLoading(onError = this@DestinationInputViewModel::error) {
                        val location = locationRepository.getCurrentLocation()
                        val longitude = location?.lon
                        val latitude = location?.lat
                        // Without a location no lookup is made, loading is cleared and the old
                        // suggestions stay.
                        if (longitude == null || latitude == null) {
                            reduceState { copy(isLoading = false) }
                            return@launchLoading
                        }
                        val center = Point.fromLngLat(longitude, latitude)
                        val suggestions = addressAutocomplete.getSuggestions(newQuery, center)
                        // If "ro" finishes after "rom" has settled, its results are discarded and
                        // loading stays on until "rom" returns.
                        if (newQuery == settledQuery) {
                            reduceState {
                                copy(isLoading = false, suggestions = suggestions)
                            }
                        }
                    }
                }
        }
    }

    private fun error(failure: Failure) {
        reduceState { copy(error = failure, isLoading = false) }
    }

    private fun provideSearchValueChanged(searchValue: String) {
        reduceState { copy(searchValue = searchValue) }
        launchLoading {
            // emit suspends, so it runs in a coroutine rather than in the event handler.
            searchQueryFlow.emit(searchValue)
        }
    }

    private fun provideSuggestionSelected(suggestion: AutocompleteResult) {
        launchLoading(onError = this::error) {
            val resultLocation = cityRepository.getDestinationLocation(
                suggestion.point.latitude(),
                suggestion.point.longitude()
            )

            sendEffect {
                DestinationInputContract.Effect.SubmitDestination(
                    resultLocation.copy(address = suggestion.address)
                )
            }
        }
    }

}
