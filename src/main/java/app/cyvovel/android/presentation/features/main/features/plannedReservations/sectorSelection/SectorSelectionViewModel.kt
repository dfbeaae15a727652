/*
 * Runs the sector selection step of a reservation flow: it loads available sectors for the pass
 * and start time held in the reservations summary, tracks which sector the user picks, and on
 * confirmation books and prepays a reservation. On screen start, the loaded sectors are kept in
 * the `sectors` field and sent to the view. Selection lookups match that list against
 * `selectedSectorId` in state, so a sector must be loaded and selected before confirming. Failures
 * go through one error handler that can open a phone verification popup. After the phone is
 * verified, the whole confirm sequence runs again.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection

import app.cyvovel.android.data.features.reservations.SectorAvailabilityInfo
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionContract.Effect
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionContract.Event
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionContract.State

import kotlinx.coroutines.flow.collectLatest

class SectorSelectionViewModel(
    private val tracking: Tracking,
    private val reservationRepository: PlannedReservationsRepository,
    private val vehicleRepository: VehicleRepository,
    private val getUserPaymentProfiles: GetUserPaymentProfiles,
    private val timeFormatter: TimeFormatter,
) : BaseViewModel<Event, State, Effect>() {

    /**
     * Sectors from the last successful load. The list stays empty until the launch in
     * onScreenStarted finishes, and findSelectedSector reads only from it.
     */
    private var sectors: List<SectorAvailabilityInfo> = emptyList()

    override fun createInitialState(): State {
        return State()
    }

    //region onBackClicked

    private fun onBackClicked() {
        sendEffect { Effect.GoBack }
    }

    //endregion

    //region onCancelClicked

    private fun onCancelClicked() {
        tracking.log("plan_reservation_cancel_cta")
        sendEffect { Effect.ShowCancellationPopup }
    }

    //endregion

    //region onNextClicked

    private fun onNextClicked() {
        // Turns on the button spinner first. Every branch of createErrorHandler and the success
        // path below turn it off again.
        reduceState { copy(isPrimaryButtonLoading = true) }
        tracking.log("plan_reservation_select_location_cta")

        // Failures from this block go to createErrorHandler, so a missing phone verification opens
        // the popup instead of a generic failure.
        launchLoading(onError = createErrorHandler()) {
            val selectedSector = findSelectedSector()
            // Stores the chosen sector. The car model is an empty string when onSectorSelected has
            // not yet filled carInfo.
            reservationRepository.saveSector(
                PlannedReservation.SectorInfo(
                    id = selectedSector.id,
                    address = selectedSector.title,
                    center = selectedSector.center.coordinates,
                    feature = selectedSector.feature,
                    carModelNameResId = state.value.carInfo?.modelResId ?: "",
                )
            )
            // The pass id may be null. Booking then sends an empty string, while the wallet
            // pre-check gets the null as it is.
            reservationRepository.getReservationsSummary().pass?.id.also { passId ->
                getUserPaymentProfiles.execute(GetUserPaymentProfiles.Params(true))?.collectLatest { entities ->
                    val activePaymentMethod = entities.first { it.active == true }
                    // For each emitted list of payment profiles, the first profile flagged active
                    // is used, and first throws if none is active. The remaining steps run in a
                    // nested launch with the same error handler.
                    launchLoading(onError = createErrorHandler()) {
                        // The start time goes into the booking as text, so a missing start time
                        // becomes the literal string "null".
                        reservationRepository.getReservationsSummary().startTime.let { startTime ->
                            val reservation = reservationRepository.bookReservation(
                                selectedSector.id,
                                activePaymentMethod.id ?: "",
                                passId ?: "",
                                "${startTime?.startTimeInUtc}"
                            )
                            reservationRepository.getSectorInfo(reservation.id)
                            // The pre-check runs for the booked reservation and pass, and its
                            // amount and reason drive the prepayment below.
                            val preCheckWallet = vehicleRepository.preCheckWallet(reservation.id, passId)

                            // The prepayment is charged to the same active payment method that was
                            // used for the booking.
                            reservationRepository.requestPrepayment(
                                preCheckWallet.amountToPay,
                                preCheckWallet.reason,
                                activePaymentMethod.id ?: ""
                            )

                            // The spinner is cleared only after the prepayment call returns.
                            // HideSectors is emitted before GoNext.
                            reduceState { copy(isPrimaryButtonLoading = false) }
                            sendEffect { Effect.HideSectors }
                            sendEffect { Effect.GoNext }
                        }
                    }
                }
            }
        }
    }

    //endregion

    //region onScreenStarted

    private fun onScreenStarted() {
        // Clears any selection from an earlier visit, because the sector list is reloaded and an
        // old id may no longer match.
        reduceState {
            copy(
                selectedSectorId = null
            )
        }

        tracking.log("plan_reservation_select_location_screen")

        // The summary is read synchronously. Both the sector load and the labels below depend on
        // its start time and pass.
        val reservationsSummary = reservationRepository.getReservationsSummary()
        val startTime = reservationsSummary.startTime
        val selectedTicket = reservationsSummary.pass

        // On failure, an empty sector list is pushed so the view shows no sectors, then the usual
        // handler runs.
        launchLoading(onError = {
            sendEffect { Effect.ShowSectors(emptyList()) }
            createErrorHandler().invoke(it)
        }) {
            // Missing pass or city ids are sent as empty strings, and a missing start time as
            // "null".
            sectors = reservationRepository.createPassReservation(
                selectedTicket?.id ?: "",
                startTime?.cityId ?: "",
                "${startTime?.startTimeInUtc}"
            )

            sendEffect { Effect.ShowSectors(sectors) }
        }

        // The sector load is already launched before this guard, so only the date, time and pass
        // labels are skipped when data is missing.
        if (startTime == null || selectedTicket == null) return

        // A null pass duration is treated as 0 when computing the interval.
        val calculatedIntervalForPass = timeFormatter.getIntervalForPass(
            startTime.getStartCalendar(), selectedTicket.duration ?: 0
        )

        // selectedTime reads as "start - end". A null pass name shows as the text "null" because
        // of the string template.
        reduceState {
            copy(
                selectedDate = timeFormatter.formatDate(startTime.getStartCalendar()).orEmpty(),
                selectedTime = "${calculatedIntervalForPass.startTime} - ${calculatedIntervalForPass.endTime}",
                selectedPass = State.SelectedPassPresentation(
                    id = selectedTicket.id,
                    duration = selectedTicket.duration,
                    name = "${selectedTicket.name}"
                )
            )
        }
    }

    //endregion

    //region onSectorSelected

    private fun onSectorSelected(sectorId: String?) {
        // The id is stored before the launch so findSelectedSector can match it. Selecting also
        // expands the view.
        reduceState { copy(selectedSectorId = sectorId, isViewCollapsed = false) }
        // No onError is passed here, so createErrorHandler is not used and the primary button
        // state is not touched.
        launchLoading {
            findSelectedSector()
                .let { reservationRepository.getProviderInfo(it.mainProviderId) to it }
                .let { (vendorEntity, sectorInfo) ->
                    reduceState {
                        // Car info combines the provider's model and side image with the sector's
                        // title and district, using empty strings for missing provider fields.
                        copy(
                            carInfo = State.CarPresentation(
                                modelResId = vendorEntity.model.orEmpty(),
                                imageUrl = vendorEntity.sideImageUrl.orEmpty(),
                                locationZone = sectorInfo.title,
                                locationDistrict = sectorInfo.district,
                                sectorId = sectorInfo.id
                            )
                        )
                    }
                }
        }
    }

    //endregion

    //region onShowMapClicked

    private fun onShowMapClicked() {
        // The current selection, possibly null, is sent with the zoom before the view collapses.
        sendEffect { Effect.ZoomToAllSectors(state.value.selectedSectorId) }
        reduceState { copy(isViewCollapsed = true) }
    }

    //endregion

    //region onShowSelectedSector

    private fun onShowSelectedSector() {
        reduceState { copy(isViewCollapsed = false) }
        // Zooms only when a sector is selected. Without one, only the view expands.
        state.value.selectedSectorId?.let {
            sendEffect { Effect.ZoomToSelectedSector(it) }
        }
    }

    //endregion

    //region PhoneVerificationPopup

    private fun onPhonePopupDismissed() {
        // Hides both verification popups, whichever one is open.
        reduceState {
            copy(
                phoneVerificationPopup = phoneVerificationPopup.copy(
                    isPhoneEnterPopupShown = false,
                    isCodeEnterPopupShown = false,
                )
            )
        }
    }

    /**
     * After verification, the confirm sequence restarts from the beginning, including saving the
     * sector again.
     */
    private fun onPhoneVerified() {
        onPhonePopupDismissed()
        onNextClicked()
    }

    //endregion

    //region private

    private fun findSelectedSector(): SectorAvailabilityInfo = sectors
        .first { it.id == state.value.selectedSectorId }

    /**
     * Server failures whose reason is missing_phone_verification open the phone entry popup. Other
     * non-empty server reasons are shown with forceReason set. Non-server failures, or those with
     * an empty reason, are shown as they are. Every path clears the button spinner.
     */
    private fun createErrorHandler(): (Failure) -> Unit = { failure ->
        val serverError = failure as? Failure.ServerError
        val reason = serverError?.reason
        if (serverError != null && !reason.isNullOrEmpty()) {
            when (reason) {
                "planned_reservation.create.missing_phone_verification" -> {
                    reduceState {
                        copy(
                            phoneVerificationPopup = phoneVerificationPopup.copy(
                                isPhoneEnterPopupShown = true
                            )
                        )
                    }
                    reduceState { copy(isPrimaryButtonLoading = false) }
                }
                else -> {
                    sendEffect {
                        // forceReason is set on the same failure object that the effect carries.
                        serverError.forceReason = true
                        Effect.ShowFailure(failure)
                    }
                    reduceState { copy(isPrimaryButtonLoading = false) }
                }
            }
        } else {
            sendEffect {
                Effect.ShowFailure(failure)
            }
            reduceState { copy(isPrimaryButtonLoading = false) }
        }
    }

    //endregion

    override fun handleEvent(event: Event) {
        // Routes each view event. The car info popup is toggled inline, and OnGoBackClicked in the
        // cancellation popup needs no action here.
        when (event) {
            is Event.OnBackClicked -> onBackClicked()
            is Event.OnCancelClicked -> onCancelClicked()
            is Event.OnNextClicked -> onNextClicked()
            is Event.OnSectorSelected -> onSectorSelected(event.id)
            is Event.CarInfoPopup.OnCarInfoIconClicked -> reduceState { copy(isCarInfoPopupShown = true) }
            is Event.CarInfoPopup.OnCloseCarInfoPopupClicked -> reduceState { copy(isCarInfoPopupShown = false) }
            is Event.OnShowMapClicked -> onShowMapClicked()
            is Event.OnShowSelectedSectorClicked -> onShowSelectedSector()
            is Event.CancellationPopup.OnGoBackClicked -> Unit
            is Event.CancellationPopup.OnProceedClicked -> sendEffect { Effect.CancelFlow }
            is Event.OnScreenStarted -> onScreenStarted()
            is Event.OnLocationButtonClicked -> {
                // The location button collapses the view in the same way as the map button.
                reduceState { copy(isViewCollapsed = true) }
                sendEffect { Effect.OnLocationButtonClicked }
            }

            is Event.PhoneVerificationPopup.OnDismissed -> onPhonePopupDismissed()
            is Event.PhoneVerificationPopup.OnPhoneVerified -> onPhoneVerified()
            is Event.PhoneVerificationPopup.OnPhoneEntered -> {
                // A submitted phone number switches from the phone entry popup to the code entry
                // popup.
                reduceState {
                    copy(
                        phoneVerificationPopup = phoneVerificationPopup.copy(
                            isPhoneEnterPopupShown = false,
                            isCodeEnterPopupShown = true,
                        )
                    )
                }
            }
        }
    }
}
