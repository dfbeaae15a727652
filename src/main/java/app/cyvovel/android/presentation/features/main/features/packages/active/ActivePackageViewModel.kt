/*
 * Drives the active-package screen through one state flow that holds the current trip, its
 * pricing, the next per-minute tariff built from that pricing, an error and a loading counter.
 * Each trip from the repository replaces the trip in state and starts a pricing request, which
 * looks up the trip's vehicle and then fetches pricing for that vehicle's city and type. As a
 * lifecycle observer, it refreshes trips on each resume, and the refreshed data comes back through
 * the same observed stream.
 */
package app.cyvovel.android.presentation.features.main.features.packages.active

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ActivePackageViewModel(
    val tripRepository: TripRepository,
    val vehicleRepository: VehicleRepository,
) : BaseViewModel(),
    LifecycleEventObserver {
    /**
     * Serializes counter updates so that overlapping start and finish calls cannot read the same
     * value and lose a step.
     */
    private val loadMutex = Mutex()
    private val mutableState = MutableStateFlow(ActivePackageUiState())
    val state = mutableState.asStateFlow()

    init {
        launchLoading {
            tripRepository.observeTrips()
                .collect { trip ->
                    mutableState.update { it.copy(trip = trip) }
                    // Pricing is fetched again for every emitted trip, even when the vehicle is
                    // unchanged.
                    requestPricing()
                }
        }
    }

    /**
     * Keeps a counter instead of a flag so overlapping requests keep the screen loading until the
     * last one ends; for example, two starts and one finish leave 1, so loading stays true.
     */
    private fun loading(loading: Boolean) {
        launchLoading {
            loadMutex.withLock {
                val loadingCount = if (loading) {
                    mutableState.value.loadingCount + 1
                } else {
                    mutableState.value.loadingCount - 1
                }
                mutableState.update {
                    it.copy(
                        loadingCount = loadingCount,
                    )
                }
            }
        }
    }

    private fun requestPricing() {
        launchLoading(::loading, ::reportFailure) {
            val vehicle = vehicleRepository.getVehicle(mutableState.value.trip?.vehicleId.orEmpty())
            val pricing = vehicleRepository.getPricing(
                cityId = vehicle.city.id.orEmpty(),
                type = vehicle.type.name,
                refresh = true,
            )
            // Replaces the default tariff, which was built from null pricing, with one built from
            // the fetched pricing.
            mutableState.update {
                it.copy(
                    pricing = pricing,
                    nextTariff = PassDefaults.createPerMinutePass(pricing),
                )
            }
        }
    }

    fun resetState() {
        mutableState.update { it.copy(error = null) }
    }

    fun requestTripUpdate() {
        launchLoading {
            // The refreshed trips reach state through the observeTrips collector in init, not
            // through this coroutine.
            delay(1000)
            tripRepository.refreshTrips()
        }
    }

    data class ActivePackageUiState(
        val error: Failure? = null,
        val loadingCount: Int = 0,
        val pricing: Pricing? = null,
        val nextTariff: PassType? = PassDefaults.createPerMinutePass(pricing),
        val selectedPackageId: String? = null,
        val trip: Trip? = null,
    ) {
        /**
         * Computed once per instance, so each copy with a new loadingCount gets a new value.
         */
        val loading = loadingCount > 0

        /**
         * Only an explicit false counts here, so a null consumed gives false.
         */
        val isPassUnpaid: Boolean
            get() = trip?.pass?.active == true && trip.pass.consumed == false

        /**
         * For example, timeLeft 120 with a coverage of 60 gives (120/60)/60, about 0.033; with no
         * pass the divisor is 1 and the result is 2.0.
         */
        fun hoursPerUnit(timeLeft: Long): Float =
            (timeLeft / 60f) / (trip?.pass?.type?.coverageInMinutes ?: 1)
    }

    // region LifecycleEventObserver callbacks
    // ==================================================================================================
    // LifecycleEventObserver callbacks
    // ==================================================================================================

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                requestTripUpdate()
                tracking.trackEvent(TrackingEvent.currentTripPackageScreen)
            }

            else -> {
                // ignored
            }
        }
    }

    /**
     * The error stays in state until resetState clears it.
     */
    override fun reportFailure(failure: Failure) {
        mutableState.update { it.copy(error = failure) }
    }

    // endregion
}
