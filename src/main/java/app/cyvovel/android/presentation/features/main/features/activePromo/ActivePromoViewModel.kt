/*
 * Loads the user's valid campaign discounts for a chosen vehicle, lets the user toggle one, and
 * stores that choice per vehicle in SharedPreferences. selectVehicle sets the vehicle id, clears
 * the shared baseline and triggers the fetch of cities and promos, which are mapped into the state
 * flow. toggleSelection and saveSelection both act on the state's effective selection. That
 * selection falls back from the explicit choice to the saved preference and then to the first
 * discount. Without a prior selectVehicle, loading and saving return early.
 */
package app.cyvovel.android.presentation.features.main.features.activePromo

import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.prefs.Prefs
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivePromoViewModel(
  val promoRepository: PromoRepository,
  val cityRepository: CityRepository,
  private val promoMapper: CampaignDiscountMapper,
  private val preferences: SharedPreferences
) : BaseViewModel(), LifecycleEventObserver {

  /**
   * Only the isLoading writes in loading take this lock; the discounts update in
   * updateCampaignDiscounts does not.
   */
  private val mutex = Mutex()
  private val state = MutableStateFlow(ActivePromoUiState())

  val uiState = state.asStateFlow()

  /**
   * Passed as the loading callback in updateCampaignDiscounts; each call launches its own work
   * through launchLoading to write the flag.
   */
  private fun loading(loading: Boolean) {
    launchLoading {
      mutex.withLock {
        state.update {
          it.copy(isLoading = loading)
        }
      }
    }
  }

  private fun updateCampaignDiscounts() {
    // With no vehicle chosen nothing is fetched and the current discounts stay as they are.
    val vehicleId = state.value.vehicleId ?: return
    launchLoading(::loading) {
      val cities = cityRepository.getCities()
      val discounts = promoRepository.getUserPromo(
        valid = true,
        vehicleId = vehicleId
      )
      // Every promo is mapped with the full city list, so cities are fetched once per refresh
      // rather than per promo.
      val newDiscounts = with(promoMapper) { discounts.map { it.toUiModel(cities) } }
      state.update {
        it.copy(discounts = newDiscounts)
      }
    }
  }

  fun saveSelection() {
    // This may be null after the user deselects everything, and it is stored that way.
    val selectedId = state.value.effectiveSelectedId
    val vehicleId = state.value.vehicleId ?: return
    with(Prefs) { preferences.setVehiclePromo(selectedId, vehicleId) }
  }

  fun toggleSelection(id: String?) {
    // Tapping the effective id again deselects it. With baseline "a" and effective "a",
    // toggle("a") gives null with activelySelectedNothing true and the button enabled, and
    // toggle("a") once more gives "a" with the button disabled.
    val effectiveId = if (id == state.value.effectiveSelectedId) null else id
    state.update {
      it.copy(
        selectedId = effectiveId,
        activelySelectedNothing = effectiveId == null,
        isConfirmButtonEnabled = effectiveId != ActivePromoUiState.lastSelectedId
      )
    }
  }

  fun selectVehicle(vehicleId: String) {
    // Cleared first so the next read of effectiveSelectedId records this vehicle's baseline.
    ActivePromoUiState.lastSelectedId = null
    state.update { it.copy(vehicleId = vehicleId) }
    updateCampaignDiscounts()
  }

  fun clearSelection() {
    // Only the error is cleared; selection fields stay untouched.
    state.update { it.copy(error = null) }
  }

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (event) {
      Lifecycle.Event.ON_RESUME -> {
        tracking.trackEvent(TrackingEvent.vehicleDiscountScreen)
      }
      else -> {}
    }
  }

  data class ActivePromoUiState(
    val error: Failure? = null,
    val isLoading: Boolean = false,
    val discounts: List<CampaignDiscountUiModel> = listOf(),
    val vehicleId: String? = null,
    val selectedId: String? = null,
    val activelySelectedNothing: Boolean = false,
    val trip: Trip? = null,
    val isConfirmButtonEnabled: Boolean = false
  ) : KoinComponent {

    val preferences by inject<SharedPreferences>()

    /**
     * Null when no vehicle is set; otherwise it is the discount id stored for that vehicle.
     */
    private val savedSelection: String?
      get() = vehicleId?.let { with(Prefs) { preferences.getVehiclePromoDiscountId(it) } }

    // The first non-null selection is remembered as the initial one
    val effectiveSelectedId: String?
      get() = (
        if (activelySelectedNothing) selectedId
        else selectedId ?: savedSelection ?: discounts.firstOrNull()?.id
        )
        ?.also {
          // Reading the getter sets the baseline, so the first read after selectVehicle fixes it,
          // whichever state instance performs that read.
          if (lastSelectedId == null)
            lastSelectedId = it
        }

    companion object {
      /**
       * Shared by every state instance and reset whenever a vehicle is selected, so the first
       * effective id read for that vehicle is the baseline that enables the confirm button.
       */
      var lastSelectedId: String? = null
    }
  }
}
