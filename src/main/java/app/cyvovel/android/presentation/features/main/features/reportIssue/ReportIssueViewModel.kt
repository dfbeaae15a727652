/*
 * Drives a screen for reporting a vehicle issue, keeping everything the screen shows in one
 * immutable state that each action replaces through a copy. Choosing a vehicle stores its id,
 * loads the vehicle, and only then loads the report types for the vehicle's vendor, which the
 * screen narrows by category, then position, then subject. A stream of trip updates keeps the
 * reserved flag current for the loaded vehicle, and each resume refreshes the vehicle and user.
 * Uploading a report image sets a success timestamp, and failures land in the error field until
 * cleared.
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleReportType
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ReportIssueViewModel(
    val vehicleRepository: VehicleRepository,
    val tripRepository: TripRepository,
    val userRepository: UserRepository,
    private val getVehicle: GetVehicle
) : BaseViewModel(), LifecycleEventObserver {
    /**
     * Guards the read-then-write of loadingCount, so overlapping loading(true) and loading(false)
     * calls cannot both read the same old value and lose a step.
     */
    private val mutex = Mutex()

    data class ReportIssueUiState(
        val vehicleId: String? = null,
        val vehicle: Vehicle? = null,
        val reserved: Boolean = false,
        val user: User? = null,
        val trip: Trip? = null,
        val types: List<VehicleReportType> = listOf(),
        val selectedCategory: String? = null,
        val selectedPosition: String? = null,
        val selectedSubject: VehicleReportType? = null,
        val error: Failure? = null,
        val loadingCount: Int = 0,
        val readyForImage: Long? = null,
        val success: Long? = null
    ) {
        // A stored value, not a getter, so it is fixed when each copy is built; copying with
        // loadingCount 2 gives true, and with 0 gives false.
        val isLoading = loadingCount > 0
        // Distinct categories in order of first appearance; types with categories damage, damage,
        // cleaning give [damage, cleaning].
        val categories get() = types.groupBy { it.category }.keys.toList()
        // Positions come only from types in the selected category, so the list is empty until a
        // category matching some type is chosen.
        val positions get() = types.filter { it.category == selectedCategory }.groupBy { it.position }.keys.toList()
        val matchingTypes get() = types.filter { it.category == selectedCategory && it.position == selectedPosition }
        val canReportIssue: Boolean
            get() {
                // True when there is no trip or the trip has no end time, and the vehicle is not
                // reserved.
                return trip?.endTime == null && !reserved
            }
        val isValid: Boolean
            get() {
                // Only the damage category depends on canReportIssue; with damage selected and
                // reserved true this is false, while any other category is valid.
                if (selectedCategory == "damage") {
                    return canReportIssue
                }
                return true
            }
    }

    private val mutableState = MutableStateFlow(ReportIssueUiState())
    val state = mutableState.asStateFlow()

    init {
        launchLoading {
            // Runs for the life of the view model; each emission compares against the vehicle
            // loaded at that moment, so a vehicle loaded later is only checked at the next
            // emission.
            tripRepository.observeTripUpdates().collect { reservation ->
                // The vehicle counts as reserved only when the current reservation is for it
                mutableState.update {
                    it.copy(reserved = reservation != null && reservation.vehicleId == it.vehicle?.id)
                }
            }
        }
    }

    private fun loading(isLoading: Boolean) {
        launchLoading {
            mutex.withLock {
                // Passing true raises the count by one and false lowers it by one, so balanced
                // calls bring it back to where it started.
                val counter = if (isLoading) mutableState.value.loadingCount + 1 else mutableState.value.loadingCount - 1
                mutableState.update {
                    it.copy(loadingCount = counter)
                }
            }
        }
    }

    private fun updateCategories() {
        // Does nothing while no vehicle is loaded, which is why updateVehicle calls it only after
        // the vehicle request returns.
        mutableState.value.vehicle?.let { vehicle ->
            launchLoading {
                val types = vehicleRepository.getVehicleReportTypes(vehicle.vendor.id)
                mutableState.update {
                    it.copy(types = types)
                }
            }
        }
    }

    private fun updateUser() {
        launchLoading {
            val user = userRepository.getUser()
            mutableState.update {
                it.copy(user = user)
            }
        }
    }

    private fun updateVehicle() {
        val vehicleId = mutableState.value.vehicleId
        if (vehicleId != null) {
            // Passing loading lets the use case raise and lower loadingCount around the request,
            // and updateCategories runs after both success and failure.
            getVehicle(GetVehicle.Params(vehicleId), ::loading) {
                it.fold(::reportFailure) { vehicle ->
                    mutableState.update {
                        it.copy(vehicle = vehicle)
                    }
                }
                updateCategories()
            }
        } else {
            // A null id clears the loaded vehicle.
            mutableState.update {
                it.copy(vehicle = null)
            }
        }
    }

    fun selectCategory(category: String?) {
        mutableState.update {
            it.copy(selectedCategory = category)
        }
    }

    fun clearError() {
        mutableState.update {
            it.copy(error = null)
        }
    }

    fun provideImgUri(imgUri: Uri?) {
        // The first block turns start and end into loading calls, and the second reports a fixed
        // resolved failure when the upload throws.
        launchLoading({
            loading(it)
        }, {
            reportFailure(
                Failure.ResolvedFailure(R.string.damage_report_new_error)
            )
        }) {
            // Without a vehicle id the block returns early, so nothing is uploaded and success
            // stays unchanged.
            val vehicleId = mutableState.value.vehicleId ?: return@launchLoading
            // A missing subject is sent as an empty id.
            val subjectId = mutableState.value.selectedSubject?.id ?: ""
            val content = imgUri?.toString()
            vehicleRepository.uploadReportImage(vehicleId, subjectId, content)
            mutableState.update {
                // A fresh timestamp makes each success a new value, so repeated uploads still
                // change the state.
                it.copy(success = System.currentTimeMillis())
            }
        }
    }

    fun selectPosition(position: String?) {
        mutableState.update {
            it.copy(selectedPosition = position)
        }
    }

    fun provideTripId(tripId: String?) {
        launchLoading {
            // The returned trip feeds canReportIssue through its end time.
            val trip = tripRepository.endTrip(tripId)
            mutableState.update {
                it.copy(trip = trip)
            }
        }
    }

    fun selectSubject(subject: VehicleReportType?) {
        mutableState.update {
            it.copy(selectedSubject = subject)
        }
    }

    fun selectVehicle(vehicleId: String?) {
        mutableState.update {
            it.copy(vehicleId = vehicleId)
        }
        // Must follow the update above, since updateVehicle reads the id back from state.
        updateVehicle()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_RESUME triggers work; every other event is ignored.
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                updateVehicle()
                updateUser()
                launchLoading {
                    tripRepository.getActiveTrip()
                }
            }
            else -> {}
        }
    }

    /**
     * Errors stay in state until clearError sets them back to null.
     */
    override fun reportFailure(failure: Failure) {
        mutableState.update {
            it.copy(error = failure)
        }
    }
}
