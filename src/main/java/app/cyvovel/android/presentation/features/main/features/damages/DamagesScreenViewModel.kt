/*
 * Holds the damage-report screen state in one MutableStateFlow and exposes it read-only as
 * uiState. The spot and type setters build up the damage to report. requestDamageVerification then
 * sends that damage to the repository, stores the returned damage and stamps readyForImage.
 * provideImgUri uploads an image for the stored damage id and stamps success. Both calls return
 * without contacting the repository while vehicleId is null. Either failure is stored as the same
 * resolved error until clearError, and the loading callbacks adjust a shared counter.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DamagesScreenViewModel(
    val vehicleRepository: VehicleRepository
) : BaseViewModel(), LifecycleEventObserver {

    // Private

    private val state: MutableStateFlow<DamagesUiState> = MutableStateFlow(DamagesUiState())
    /**
     * Guards the read-modify-write of loadingCount in loading. Without it, two callbacks could
     * read the same count and one change would be lost.
     */
    private val mutex: Mutex = Mutex()

    // Public

    val uiState: StateFlow<DamagesUiState> = state.asStateFlow()

    // State Manipulation

    override fun reportFailure(failure: Failure) {
        // The error stays in state until clearError is called, so the screen can show it across
        // recompositions.
        state.update { it.copy(error = failure) }
    }

    fun clearError() {
        state.update { it.copy(error = null) }
    }

    fun setVehicleId(vehicleId: String?) {
        state.update { it.copy(vehicleId = vehicleId) }
    }

    fun setDamageLocation(value: String?) {
        // Picking the value that is already selected clears it. With spot "door", selecting "door"
        // again sets it to null, and any other value replaces it.
        state.update { it.copy(damage = it.damage.copy(spot = if (it.damage.spot == value) null else value)) }
    }

    /**
     * Uses the same toggle rule as setDamageLocation: picking the current type clears it.
     */
    fun setDamageType(value: String?) {
        state.update { it.copy(damage = it.damage.copy(type = if (it.damage.type == value) null else value)) }
    }

    // Actions

    fun requestDamageVerification() {
        // On success the local damage is replaced by whatever the repository returns.
        // readyForImage becomes the current time in milliseconds, so a repeated verification still
        // yields a new value that the screen can react to.
        launchLoading(
            block = {
                val vehicleId: String = state.value.vehicleId ?: return@launchLoading
                val item: VehicleDamage = state.value.damage
                val verification: VehicleDamage = vehicleRepository.verifyDamage(vehicleId, item)
                state.update { it.copy(damage = verification, readyForImage = System.currentTimeMillis()) }
            },
            onLoading = ::loading,
            onError = {
                reportFailure(
                    failure = Failure.ResolvedFailure(
                        errorRes = R.string.damage_report_new_error
                    )
                )
            }
        )
    }

    fun provideImgUri(uri: Uri?) {
        // A null uri ends the block before the upload, and a null damage id is sent as an empty
        // string. On success, success is stamped with the current time, just as readyForImage is
        // stamped after verification.
        launchLoading(
            block = {
                val vehicleId: String = state.value.vehicleId ?: return@launchLoading
                val damageId: String = state.value.damage.id.orEmpty()
                val img: String = uri?.toString() ?: return@launchLoading
                val damage: VehicleDamage = vehicleRepository.uploadDamageImage(vehicleId, damageId, img)
                state.update { it.copy(damage = damage, success = System.currentTimeMillis()) }
            },
            onLoading = ::loading,
            onError = {
                reportFailure(failure = Failure.ResolvedFailure(errorRes = R.string.damage_report_new_error))
            }
        )
    }

    // Analytics

    fun logReportOpened() {
        tracking.log("support_report_screen")
    }

    fun logReportFinished() {
        tracking.log("support_report_finished_screen")
    }

    // Loading Utils

    private fun loading(isLoading: Boolean) {
        launchLoading(
            block = {
                mutex.withLock {
                    // The count is read and written inside the lock. For example, two overlapping
                    // requests raise it to 2, and the first to finish lowers it to 1, so isLoading
                    // stays true.
                    var counter: Int = state.value.loadingCount
                    if (isLoading) {
                        counter++
                    } else {
                        counter--
                    }
                    state.update { it.copy(loadingCount = counter) }
                }
            }
        )
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {

            }

            else -> {

            }
        }
    }

    data class DamagesUiState(
        val vehicleId: String? = null,
        val damageId: String? = null,
        val error: Failure? = null,
        val loadingCount: Int = 0,

        // Models
        val damage: VehicleDamage = VehicleDamage(null, null, null, null),

        // State
        val readyForImage: Long? = null,
        val success: Long? = null,
    ) {
        /**
         * Computed when each copy is constructed, so every state.update recomputes it. A count of
         * 0 gives false, and any positive count gives true.
         */
        val isLoading: Boolean = loadingCount > 0
    }
}
