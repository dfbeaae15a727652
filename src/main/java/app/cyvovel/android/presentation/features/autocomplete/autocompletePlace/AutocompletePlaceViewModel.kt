/*
 * Debounces place search text and publishes the results. Each call to debounceSearch cancels the
 * pending request and schedules a new one 500 ms later on the main-thread Handler, so only the
 * last text typed within that window reaches GetPlaces. Failures go to reportFailure, and
 * successful lists are posted to the single-event stream exposed as placeResults.
 */
package app.cyvovel.android.presentation.features.autocomplete.autocompletePlace

import android.os.Handler
import android.os.Looper
import app.cyvovel.android.domain.features.location.models.PlaceDescription
import app.cyvovel.android.domain.features.location.usecases.GetPlaces
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class AutocompletePlaceViewModel(
    private val getPlaces: GetPlaces
) : BaseViewModel() {

    companion object

    private val places: SingleLiveEvent<List<PlaceDescription>> = SingleLiveEvent()
    val placeResults: SingleLiveEvent<List<PlaceDescription>>
        get() = places

    private val handler = Handler(Looper.getMainLooper())
    private var pendingSearch: Runnable? = null

    /**
     * The Either result is folded so failures and place lists never share a path. The second
     * argument, 25000.0, is passed through unchanged.
     */
    private fun requestPlaceResults(value: String) =
        getPlaces(GetPlaces.Params(value, 25000.0)) { eitherResult ->
            eitherResult.fold(
                { failure -> reportFailure(failure) },
                places::postValue
            )
        }

    fun debounceSearch(value: String) {
        pendingSearch?.let { handler.removeCallbacks(it) }
        pendingSearch = Runnable { requestPlaceResults(value) }.also {
            handler.postDelayed(it, 500)
        }
    }

    /**
     * Removes any still-pending search so a cleared ViewModel never calls GetPlaces.
     */
    override fun onCleared() {
        pendingSearch?.let { handler.removeCallbacks(it) }
        pendingSearch = null
        super.onCleared()
    }
}
