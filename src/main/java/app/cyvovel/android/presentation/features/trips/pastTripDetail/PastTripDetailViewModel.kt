/*
 * Loads a past trip with its loyalty settings, then the trip's vehicle, and publishes everything
 * through one immutable UI state flow. Both requests share the same loading callback and route
 * failures through reportFailure, which stores the error in state until clearError is called.
 * Invoice rows are not stored; the state derives them from the trip and loyalty settings on every
 * read, folding a waived starting fee into the regular starting fee row.
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.usecases.GetTripDetail
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailArgs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Locale

class PastTripDetailViewModel(
    private val getTripDetail: GetTripDetail,
    private val getVehicle: GetVehicle,
) : BaseViewModel(), LifecycleEventObserver {

    companion object

    private val _state = MutableStateFlow(PastTripDetailUiState(vehicle = null))
    val uiState: StateFlow<PastTripDetailUiState> = _state.asStateFlow()

    private fun loading(loading: Boolean) = _state.update { it.copy(loading = loading) }

    fun clearError() = _state.update { it.copy(error = null) }

    /**
     * Server errors are swapped for a screen-specific resolved message, while other failures pass
     * through unchanged.
     */
    fun requestTripDetail(tripId: String?) {
        getTripDetail(GetTripDetail.Params(tripId), stateListener = ::loading) {
            it.fold({ failure ->
                if (failure is Failure.ServerError) reportFailure(Failure.ResolvedFailure(R.string.past_trip_detail_error_loading))
                else reportFailure(failure)
            }) { tripWithLoyaltySettings ->
                // A success always carries the trip; UseCase turns a null result into a failure.
                tripWithLoyaltySettings ?: return@fold
                // The vehicle request starts only when the trip has a vehicleId. Each state write
                // uses update with copy on separate fields, so the later vehicle result and this
                // trip write never overwrite each other, whichever finishes first.
                tripWithLoyaltySettings.first.vehicleId?.let { requestVehicleDetail(it) }
                _state.update {
                    it.copy(
                            trip = tripWithLoyaltySettings.first,
                            loyaltySettings = tripWithLoyaltySettings.second
                    )
                }
            }
        }
    }

    /**
     * Public, so it can also be called without a trip load; its failures get the same server-error
     * mapping as the trip request.
     */
    fun requestVehicleDetail(vehicleId: String) {
        getVehicle(GetVehicle.Params(vehicleId), stateListener = ::loading) {
            it.fold({ failure ->
                if (failure is Failure.ServerError) reportFailure(Failure.ResolvedFailure(R.string.past_trip_detail_error_loading))
                else reportFailure(failure)
            }) { vehicle ->
                _state.update { state -> state.copy(vehicle = vehicle) }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
            }
            else -> {
            }
        }
    }

    /**
     * Keeps the base handling and also records the failure in state so the UI can show it; it
     * stays set until clearError resets it.
     */
    override fun reportFailure(failure: Failure) {
        super.reportFailure(failure)
        _state.update { state -> state.copy(error = failure) }
    }

    class InvoiceLine(
        val quantity: String,
        val costs: String,
        val label: String,
        val hasProLabel: Boolean
    )

    /**
     * vehicle has no default, so the initial state passes null for it explicitly.
     */
    data class PastTripDetailUiState(
        val vehicle: Vehicle?,
        val loyaltySettings: LoyaltySettings? = null,
        val user: User? = null,
        val trip: Trip? = null,
        val error: Failure? = null,
        val loading: Boolean = false
    ) {

        /**
         * Recomputed on every access. Example: the lines starting_fee "€ 1,00" and
         * membership_starting_fee_waived yield one row: starting_fee with costs "€ 0,00", the
         * waived label and hasProLabel true.
         */
        val invoiceLines: List<InvoiceLine>
            get() = run {
                // Holds the formatted start time label, or the no-data string when the trip or its
                // start time is missing.
                val default = trip?.startTime.formatDateWithLabel(
                        localizedStringById(R.string.past_trips_at_label)
                ) ?: localizedStringById(R.string.past_trips_no_data)

                // A waived starting fee is shown on the regular starting fee line instead of its own line
                val freeStartingFee = tripDetailArgs?.invoiceLines?.find {
                    it.key == "membership_starting_fee_waived"
                } != null

                // Empty when either the trip or the loyalty settings has not loaded yet.
                tripDetailArgs?.invoiceLines.orEmpty()
                    .filterNot { it.key == "membership_starting_fee_waived" }
                    .map { model ->
                        val hasProLabel = freeStartingFee && model.key == "starting_fee"

                        val costs =
                            if (hasProLabel) "€ 0,00" else model.value.orEmpty()

                        val label = if (hasProLabel) {
                            localizedStringById(R.string.membership_starting_fee_waived)
                        } else {
                            // Only a line whose key equals default is localized by its label;
                            // every other line is localized by its key.
                            if (default != model.key) localizedStringByKey(model.key)
                            else localizedStringByKey(model.label)
                        }

                        // A missing quantity becomes an empty string rather than null.
                        val lineQuantity = model.quantity.orEmpty()
                        InvoiceLine(
                            lineQuantity,
                            costs,
                            label.capitalize(Locale.getDefault()),
                            hasProLabel
                        )
                    }
            }

        /**
         * Non-null only after both the trip and the loyalty settings are in state, and rebuilt
         * from them on every read.
         */
        val tripDetailArgs: TripDetailArgs?
            get() = trip
                ?.let { trip -> loyaltySettings?.let { settings -> TripDetailArgs.fromTrip(trip, settings) } }
    }

    object TripDetailError : Failure.FeatureFailure()
}
