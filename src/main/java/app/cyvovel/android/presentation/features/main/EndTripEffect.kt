/*
 * Handles the end-trip flow's side effects. It first seeds the EndTripViewModel with trip and user
 * IDs and the saddle flag. It then collects the model's effects and turns each one into
 * navigation, a support request form, charging onboarding, a cleared map vehicle selection or
 * haptic feedback. The IDs and flag are set before collection starts.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.navigation.NavOptions
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.showNewRequestForm
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripContract
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripViewModel
import app.cyvovel.android.presentation.features.onboarding.OnboardingActivity

internal suspend fun endTripEffect(
    model: EndTripViewModel,
    tripId: String?,
    userId: String?,
    wasSaddleOpen: Boolean,
    actions: MainActions,
    composeActions: ComposeMainActions,
    context: Context,
    map: MapViewModel,
    haptic: HapticFeedback
) {
    // Null IDs become empty strings, so the model always gets non-null values.
    model.setTripIds(tripId.orEmpty(), userId.orEmpty())
    model.saddleOpenedDuringTrip = wasSaddleOpen
    // Effects are handled one at a time, in the order they are emitted. Any type without its own
    // branch falls to the empty else and is dropped.
    model.effects.collect { effect ->
        when (effect) {
            is EndTripContract.Effect.ShowServiceArea -> {
                val uri = actions.mapUri()
                // This passes an empty NavOptions, while ShowMap below calls the overload without
                // options.
                actions.navigateTo(uri, NavOptions.Builder().build())
            }

            is EndTripContract.Effect.ShowSupport -> {
                // If no Activity can be found, the form is skipped without notice. Only CAR gets
                // the car subject text, and every other vehicle type gets the moped text.
                context.findActivity()?.showNewRequestForm(
                    tracking = getTracking(),
                    subject = localizedStringById(
                        if (effect.vehicle.type == VehicleType.CAR)
                            R.string.support_end_trip_chat_car
                        else
                            R.string.support_end_trip_chat_moped
                    ),
                    customerId = effect.userId,
                    scooterId = effect.vehicle.id,
                    tripId = effect.trip.tripId,
                    licensePlate = effect.vehicle.licensePlate,
                    tripCity = effect.trip.city.label,
                    vehicleType = effect.vehicle.type,
                    tripStart = effect.trip.startTime,
                    tripEnd = effect.trip.endTime,
                    priority = "urgent",
                )
            }

            is EndTripContract.Effect.ShowTripDetails -> {
                composeActions.navigateToTrips(effect.tripId)
            }

            is EndTripContract.Effect.ShowMap -> {
                val uri = actions.mapUri()
                actions.navigateTo(uri)
            }

            is EndTripContract.Effect.ShowHowDoesChargingWorkInfo -> {
                // Charging onboarding opens only when an Activity can be found from the context.
                context.findActivity()?.let { activity ->
                    OnboardingActivity.start(activity, "onboarding_charging")
                }
            }

            is EndTripContract.Effect.RequestAfterTripPhoto -> {
                val uri = actions.tripPhotoUri(effect.tripId)
                actions.navigateTo(uri, NavOptions.Builder().build())
            }

            is EndTripContract.Effect.CloseTripPopup -> {
                // Clearing the selected vehicle is how this effect closes the trip popup on the
                // map.
                map.selectVehicle(null, true)
            }

            is EndTripContract.Effect.ProvideHapticFeedback -> {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress) }

            else -> {}
        }
    }

}
