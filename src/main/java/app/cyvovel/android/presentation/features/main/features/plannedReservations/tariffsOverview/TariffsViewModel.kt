/*
 * Loads pass and vehicle pricing for a city and turns them into display strings for the tariffs
 * screen. handleEvent routes OnScreenStarted to a loading coroutine that reads the reservations
 * summary and the pricing, then sets both State fields in one reduction. OnCloseButtonClicked only
 * emits Close. State starts empty from createInitialState.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.tariffsOverview

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.packages.PassDefaults

class TariffsViewModel(
    private val vehicleRepository: VehicleRepository,
    private val reservationsRepository: PlannedReservationsRepository
) :
    BaseViewModel<TariffsContract.Event, TariffsContract.State, TariffsContract.Effect>() {

    override fun createInitialState(): TariffsContract.State =
        TariffsContract.State()

    override fun handleEvent(event: TariffsContract.Event) {
        when (event) {
            is TariffsContract.Event.OnScreenStarted -> onScreenStarted(cityId = event.cityId)
            is TariffsContract.Event.OnCloseButtonClicked -> onCloseButtonClicked()
        }
    }

    /**
     * If either repository call throws, reduceState is never reached and State keeps its previous
     * values.
     */
    private fun onScreenStarted(cityId: String) = launchLoading {
        val reservationData = reservationsRepository.getReservationsSummary().pass
        // Without a pass, duration stays null, and passCost and kmLimit fall back to empty
        // strings; a kmIncluded of 150 becomes "150".
        val duration = reservationData?.duration
        val pricing = vehicleRepository.getPricing(cityId, "car", true)
        reduceState {
            copy(
                passDuration = duration,
                pricing =
                    TariffsContract.State.PricingPresentation(
                        passCost = reservationsRepository.getReservationsSummary().pass?.price ?: "",
                        additionalKmPrice = PassDefaults.formatPrice(pricing.extraKmFee),
                        kmLimit = reservationsRepository.getReservationsSummary().pass?.kmIncluded?.toString() ?: "",
                        ridingPrice = PassDefaults.formatPrice(pricing.drivingFee),
                        pausingPrice = PassDefaults.formatPrice(pricing.pausingFee),
                        cancellationPrice = localizedStringById(R.string.planned_reservations_tariffs_cancel_fee),
                    ),
            )
        }
    }

    private fun onCloseButtonClicked() {
        // A one-off effect; State is left unchanged.
        sendEffect { TariffsContract.Effect.Close }
    }
}
