/*
 * Looks up a typed-in vehicle code and publishes the outcome through one state flow. provideInput
 * clears old errors, then runs the search use case with the loading setter as its progress
 * callback. It folds the result into either a vehicle id or a failure; setting a failure always
 * drops the id.
 */
package app.cyvovel.android.presentation.features.main.features.qr.manual

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.vehicle.usecases.SearchVehicles
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking

import java.net.HttpURLConnection

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QrManualViewModel(private val searchVehicles: SearchVehicles) : ViewModel(), LifecycleEventObserver {

    private val mutableState = MutableStateFlow(QrManualUiState())
    val state: StateFlow<QrManualUiState> = mutableState.asStateFlow()

    /**
     * Reported when the server answers 404 for the entered code.
     */
    object UnknownCodeFailure : Failure.FeatureFailure()

    /**
     * Reported when the search succeeds but yields no vehicle, or one not marked available.
     */
    object VehicleUnavailableFailure : Failure.FeatureFailure()

    private fun setFailure(failure: Failure?) = mutableState.update {
        it.copy(failure = failure, vehicleId = null)
    }

    private fun loading(currently: Boolean) = mutableState.update {
        it.copy(loading = currently)
    }

    /**
     * Resets only the vehicle id, leaving failure and loading as they are.
     */
    fun clearVehicle() = mutableState.update {
        it.copy(vehicleId = null)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Logs the screen event on every resume; all other lifecycle events are ignored.
            Lifecycle.Event.ON_RESUME -> tracking.trackEvent(TrackingEvent.qrCodeManualScreen)
            else -> Unit
        }
    }

    fun provideInput(code: String) {
        // Clears the previous failure and vehicle id before searching, so stale results do not
        // show during the new lookup.
        setFailure(failure = null)
        searchVehicles(
            SearchVehicles.Params(query = code),
            ::loading,
        ) { result ->
            result.fold(
                fnL = { failure ->
                    val transformedFailure = when {
                        // A ServerError with status 404 becomes UnknownCodeFailure; any other
                        // failure, for example a ServerError with status 500, passes through
                        // unchanged.
                        failure is Failure.ServerError &&
                            failure.statusCode == HttpURLConnection.HTTP_NOT_FOUND ->
                            UnknownCodeFailure
                        else -> failure
                    }

                    setFailure(failure = transformedFailure)
                },
                fnR = { vehicle ->
                    when {
                        // A null vehicle, or one whose available is not exactly true, falls
                        // through to VehicleUnavailableFailure.
                        vehicle?.available == true -> mutableState.update { it.copy(vehicleId = vehicle.id) }
                        else -> setFailure(failure = VehicleUnavailableFailure)
                    }
                },
            )
        }
    }
}
