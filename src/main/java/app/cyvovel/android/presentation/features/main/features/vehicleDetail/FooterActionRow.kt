/*
 * Draws the vehicle-detail footer's main action row: a primary button that fills the row and, when
 * a reservation for later is available, a planning button that shares the width. The primary
 * button's label and its tap action both come from state.primaryButtonDataState. A tap becomes an
 * Event passed to onEvent, or a call to onTripContinue or onReviewDamages, so the screen's state
 * holder decides what follows. Nothing is stored here, and every choice reads the
 * VehicleDetailUiState passed in on each recomposition.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.common.views.DefaultButton
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.ButtonDataState
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.Event
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.VehicleDetailUiState
import app.cyvovel.common.ui.common.Button

/**
 * Stateless extension on AnimatedVisibilityScope, so it can be placed inside an
 * animated-visibility block. The caller owns the state and supplies the callbacks for continuing a
 * trip and reviewing damages.
 */
@Composable
internal fun AnimatedVisibilityScope.FooterActionRow(
    state: VehicleDetailUiState,
    feedback: HapticFeedback,
    onEvent: (Event) -> Unit,
    onTripContinue: (Trip) -> Unit,
    onReviewDamages: (String, VehicleType) -> Unit,
) {
  Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top) {
        // Both buttons take weight(1f), so with the planning button present they split the row in
        // half. This 4.dp end padding and that button's 4.dp start padding leave an 8.dp gap.
        // Without it the padding is 0 and the primary button spans the row. It shows loading while
        // primary or reservation work is pending or newState.status is active.
        Button(
            modifier =
                Modifier.height(58.dp)
                    .weight(1f)
                    .padding(
                        end = if (state.isReservationForLaterAvailable) 4.dp else 0.dp,
                    ),
            enabled = state.primaryButtonState.isEnabled,
            isLoading =
                state.isPrimaryLoading || state.isReservationLoading || state.newState.status.isActive,
            onClick = {
              if (state.isStartOrContinue) {
                // The long-press haptic fires only for start/continue states, before the tap is
                // dispatched.
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
              }

              when (state.primaryButtonDataState) {
                // With no currentTrip, continuing does nothing. States not listed below reach the
                // else branch and are ignored.
                ButtonDataState.CONTINUE_DRIVING ->
                    state.currentTrip?.let { onTripContinue.invoke(it) }
                // Each of these states maps to exactly one Event, and the screen's event handler
                // does the actual work.
                ButtonDataState.START_TRIP -> onEvent(Event.OnStartTrip)
                ButtonDataState.START_RESERVATION -> onEvent(Event.OnStartReservationClicked)
                ButtonDataState.MAKE_PREPAYMENT -> onEvent(Event.RequestPrepayment)
                ButtonDataState.VERIFY_PHONE -> onEvent(Event.RequestPhoneVerification)
                ButtonDataState.PAYMENT_RISK_VERIFICATION ->
                    onEvent(Event.RequestPaymentValidation)
                ButtonDataState.REVIEW_DAMAGES -> {
                  // Without a reservation, request packages; otherwise open the damage review.
                  if (state.isCarWithoutReservation) {
                    // Packages are requested only once a vehicle is loaded. With a null vehicle
                    // the tap is ignored.
                    if (state.vehicle != null) {
                      onEvent(Event.OnPackagesRequested)
                    }
                  } else {
                    // A missing vehicle id is passed on as an empty string rather than skipping
                    // the review.
                    state.vehicle?.let { vehicle ->
                      onReviewDamages(vehicle.id.orEmpty(), vehicle.type)
                      // The tracking event is sent after the review callback and is tagged with
                      // the vehicle type's enum name.
                      tracking.track(
                          TrackingEvent.vehicleDetailDamageReviewCta,
                          "vehicle_type" to vehicle.type.name,
                      )
                    }
                  }
                }
                else -> Unit
              }
            },
            content = {
              Text(
                  text =
                      state.primaryButtonDataState
                          .getButtonTextRes()
                          .localizedStringRes()
                          .uppercase(),
                  style = MaterialTheme.typography.labelLarge)
            })

        // The same flag sets the primary button's end padding, so the two must change together.
        if (state.isReservationForLaterAvailable) {
          DefaultButton(
              modifier = Modifier.weight(1f).height(58.dp).padding(start = 4.dp),
              text = R.string.vehicle_detail_plan_reservation.localizedStringById().uppercase(),
              onClick = {
                if (state.isStartOrContinue) {
                  // This uses the same haptic rule as the primary button, keyed on
                  // isStartOrContinue rather than on anything about reservations.
                  feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                }
                onEvent(Event.OpenPlannedReservations)
              },
          )
        }
      }
}
