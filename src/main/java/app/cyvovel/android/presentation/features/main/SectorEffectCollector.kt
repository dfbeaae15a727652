/*
 * Turns each sector-selection effect into a map event, a dialog or a failure display, so the
 * sector step can drive the shared map view model. It implements FlowCollector, so a flow can be
 * collected into it directly, and emit only delegates to handleEffect. Navigation, sector display,
 * zoom and location effects become MapViewContract events. Errors and the cancellation prompt are
 * shown through the activity or the context, and the cancellation dialog's buttons report back to
 * the sector view model as events.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.base.showFailure
import app.cyvovel.android.presentation.common.ext.errorMessage
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionContract
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionViewModel

import java.util.Locale

import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds the map view model that most effects are forwarded to, the context used for dialogs and
 * strings, and the sector view model that receives the cancellation dialog's answers.
 */
class SectorEffectCollector(
    private val mapViewModel: MapViewModel,
    private val context: Context,
    private val sectorSelectionViewModel: SectorSelectionViewModel
) : FlowCollector<SectorSelectionContract.Effect> {

    /**
     * Handles one effect per call. As a flow collector it receives effects in emission order, and
     * each call finishes before the next one starts.
     */
    suspend fun handleEffect(effect: SectorSelectionContract.Effect) {
        when (effect) {
            is SectorSelectionContract.Effect.GoBack -> {
                mapViewModel.handleEvent(MapViewContract.Event.GoToPreviousReservationStep)
            }

            is SectorSelectionContract.Effect.GoNext -> {
                mapViewModel.handleEvent(MapViewContract.Event.GoToNextReservationStep)
            }

            is SectorSelectionContract.Effect.ShowSectors -> {
                // The sectors carried by the effect are passed to the map unchanged.
                mapViewModel.handleEvent(
                    MapViewContract.Event.OnShowSectors(
                        effect.sectors
                    )
                )
            }

            is SectorSelectionContract.Effect.ShowError -> {
                // If no activity can be found from the context, the failure is not shown.
                context.findActivity()?.showFailure(effect.failure, true)
            }

            is SectorSelectionContract.Effect.HideSectors -> {
                mapViewModel.handleEvent(MapViewContract.Event.OnHideSectors)
            }

            is SectorSelectionContract.Effect.CancelFlow -> {
                mapViewModel.handleEvent(MapViewContract.Event.OnPlannedReservationFlowCanceled)
            }

            is SectorSelectionContract.Effect.ShowCancellationPopup -> {
                // The dialog cannot be dismissed, so the user must choose proceed or go back. Each
                // choice returns to the sector view model as an event, and that view model decides
                // the next effect.
                context.showDialog(
                    title = localizedStringWithContext(context, R.string.planned_reservations_cancel_alert_title),
                    message = localizedString(R.string.planned_reservations_cancel_alert_description),
                    positiveTxt = localizedStringWithContext(context, R.string.planned_reservations_cancel_alert_cancel),
                    positiveClickListener = {
                        sectorSelectionViewModel.handleEvent(
                            SectorSelectionContract.Event.CancellationPopup.OnProceedClicked
                        )
                    },
                    negativeTxt = localizedStringWithContext(context, R.string.planned_reservations_cancel_alert_go_back),
                    negativeClickListener = {
                        sectorSelectionViewModel.handleEvent(
                            SectorSelectionContract.Event.CancellationPopup.OnGoBackClicked
                        )
                    },
                    dismissable = false
                )
            }

            is SectorSelectionContract.Effect.ZoomToAllSectors -> {
                mapViewModel.handleEvent(MapViewContract.Event.ZoomToAllSectors(effect.selectedSectorId))
            }

            is SectorSelectionContract.Effect.ZoomToSelectedSector -> {
                mapViewModel.handleEvent(MapViewContract.Event.ZoomToSelectedSector(effect.sectorId))
            }

            is SectorSelectionContract.Effect.ShowFailure -> {
                // Only a ServerError whose reason is
                // planned_reservation.create.closed_for_business gets the closed-for-business
                // title. A ServerError with any other reason, or any other kind of failure, gets
                // the general failure title.
                val errorTitle = when (val failure = effect.failure) {
                    is Failure.ServerError -> {
                        when (failure.reason) {
                            "planned_reservation.create.closed_for_business" -> localizedStringWithContext(context,
                                R.string.closed_for_business_title
                            )

                            else -> localizedStringWithContext(context, R.string.general_error_title_failure)
                        }
                    }

                    else -> localizedStringWithContext(context, R.string.general_error_title_failure)
                }

                // Uppercasing with Locale.ROOT keeps the title independent of the device locale.
                // The button's listener is empty, so pressing it only closes the dialog.
                context.findActivity()?.showDialog(
                    title = errorTitle.uppercase(Locale.ROOT),
                    message = effect.failure.errorMessage(),
                    positiveTxt = localizedStringWithContext(context, R.string.general_check),
                    positiveClickListener = {}
                )
            }

            is SectorSelectionContract.Effect.OnLocationButtonClicked -> {
                mapViewModel.handleEvent(MapViewContract.Event.OnLocationButtonClicked)
            }
        }
    }

    /**
     * emit is the FlowCollector entry point, so collecting a flow into this object handles each
     * effect through handleEffect.
     */
    override suspend fun emit(value: SectorSelectionContract.Effect) {
        handleEffect(value)
    }
}
