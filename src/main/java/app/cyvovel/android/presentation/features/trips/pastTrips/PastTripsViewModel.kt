/*
 * Drives the past-trips list: GetTrips pages are added to one growing list, which is posted to
 * pastTrips, and clicks become effects chosen by the current screen mode. setScreenMode switches
 * between opening and selecting a trip and updates the header. loadPage uses the loading flag to
 * block overlapping requests and keeps the page counter in step with the results.
 */
package app.cyvovel.android.presentation.features.trips.pastTrips

import androidx.lifecycle.MutableLiveData
import app.cyvovel.android.data.features.support.SupportRepository
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.usecases.GetTrips
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading

class PastTripsViewModel(
    private val getTrips: GetTrips,
    private val supportRepository: SupportRepository
) : BaseViewModel() {

    val effects = MutableLiveData<PastTripContract.Effect>()
    val pastTrips = MutableLiveData<ArrayList<Trip>>()
    private var page = 0
    private var loading = false
    private var screenMode =
        PastTripContract.PastTripScreenMode.DEFAULT
    /**
     * Stored as a Double and passed as 10 through toInt on each request.
     */
    private val pageSize = 10.0
    /**
     * Every page is added to this one list, and pastTrips is posted this same instance each time.
     */
    private val loadedTrips = arrayListOf<Trip>()

    fun onTripClicked(trip: Trip) {
        when (screenMode) {
            PastTripContract.PastTripScreenMode.DEFAULT -> {
                effects.value = PastTripContract.Effect.OpenPastTrip(trip)
            }

            PastTripContract.PastTripScreenMode.TRIP_SELECT -> {
                // The issues request is launched, and SelectTheTrip is emitted right away without
                // waiting for it.
                launchLoading {
                    supportRepository.getTripIssues(tripId = trip.tripId)
                }
                effects.value = PastTripContract.Effect.SelectTheTrip(trip)
            }
        }
    }

    fun setScreenMode(mode: PastTripContract.PastTripScreenMode) {
        screenMode = mode
        effects.value = PastTripContract.Effect.SetHeader(mode)
    }

    fun loadPage(page: Int) {
        // The header effect is re-emitted on every call, even when a load is already running.
        effects.value = PastTripContract.Effect.SetHeader(screenMode)
        if (loading) return
        loading = true
        // Pages start at 1: the counter is 0 at first, so the first call asks for page 1.
        this.page++
        isLoading(true)
        val curPage = this.page
        getTrips(
            GetTrips.Params(pageSize.toInt(), curPage)
        ) {
            isLoading(false)
            it.fold({ failure ->
                reportFailure(failure)
                // Roll back the page counter so the failed page can be requested again
                this.page--
            }) {
                // Here page is the parameter, not the counter. For example, loadPage(0) returning
                // an empty list reports NoTripsError, while an empty later page just adds nothing.
                if (it.isNullOrEmpty() && page == 0) {
                    reportFailure(NoTripsError)
                } else {
                    loadedTrips.addAll(it.orEmpty())
                    pastTrips.postValue(loadedTrips)
                }
            }
            // Cleared after success or failure alike, so the next loadPage call can run.
            loading = false
        }
    }

    object NoTripsError : Failure.FeatureFailure()
}
