/*
 * Turns a vehicle's end-trip status into a three-step progress list, each step with a localized
 * title, an icon and a finished flag. It also supplies state mutations that show or hide the
 * end-trip screen's popups. buildStepPresentations picks a step builder from the vehicle type and
 * vendor id. Each builder yields a service-area step, a provider-check step and the shared
 * finalize step, whose title may carry the minutes from trip start to the status creation time.
 * The mutation methods return lambdas that copy the state with one field changed, and they read no
 * state held by the provider.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import android.content.Context
import app.cyvovel.android.presentation.common.ext.toDate
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailArgs
import kotlin.math.ceil

/**
 * A change of the end-trip state, applied with the state as receiver.
 */
typealias EndTripStateMutation = EndTripContract.State.() -> EndTripContract.State

/**
 * Holds only the Context used to resolve every step title, so one instance can serve any number of
 * vehicles and statuses.
 */
class EndTripStateProviderImpl(
    private val context: Context,
) : EndTripStateProvider {

    override fun buildStepPresentations(
        vehicle: Vehicle,
        endTripStatus: EndTripStatus,
        tripStartTime: String,
    ): List<EndTripContract.StepPresentation> {
        // Branch order matters. The helmet-detection Segway case must come before the plain Segway
        // case, or sensor mopeds would get the plain steps. A null or false hasHelmetDetection
        // falls through to the next branch.
        return when {
            vehicle.type == VehicleType.MOPED &&
                vehicle.vendor.id == "segway_moped" &&
                vehicle.hasHelmetDetection == true -> {
                buildSegwaySensorSteps(endTripStatus, tripStartTime)
            }
            vehicle.type == VehicleType.MOPED &&
                vehicle.vendor.id == "segway_moped" -> {
                buildSegwaySteps(endTripStatus, tripStartTime)
            }
            vehicle.type == VehicleType.MOPED &&
                vehicle.vendor.id == "niu_moped" -> {
                buildNiuMopedSteps(endTripStatus, tripStartTime)
            }
            vehicle.type == VehicleType.CAR -> {
                buildChargingSteps(endTripStatus, tripStartTime)
            }
            else -> {
                // Any other vehicle gets the sensor steps. This includes mopeds from other vendors
                // and types that are neither moped nor car.
                buildSegwaySensorSteps(endTripStatus, tripStartTime)
            }
        }
    }

    private fun buildNiuMopedSteps(
        endTripStatus: EndTripStatus,
        tripStartTime: String,
    ): List<EndTripContract.StepPresentation> {
        // A step counts as finished only when its flag is exactly true, so a null check result
        // shows the in-progress title and an unfinished step. The three steps always keep this
        // order.
        return listOf(
            EndTripContract.StepPresentation(
                iconRes = R.drawable.ic_distance_location,
                title = localizedStringWithContext(context, 
                    if (endTripStatus.passedServiceAreaChecks == true) {
                        R.string.trip_end_checking_service_area_complete
                    } else {
                        R.string.trip_end_checking_service_area
                    }
                ),
                isFinished = endTripStatus.passedServiceAreaChecks == true,
            ),
            EndTripContract.StepPresentation(
                iconRes = R.drawable.ic_end_trip_step_helmet,
                title = localizedStringWithContext(context, 
                    if (endTripStatus.passedProviderChecks == true) {
                        R.string.trip_end_checking_provider_niu_complete
                    } else {
                        R.string.trip_end_checking_provider_niu
                    }
                ),
                isFinished = endTripStatus.passedProviderChecks == true,
            ),
            buildFinalizeStep(endTripStatus, tripStartTime),
        )
    }

    /**
     * Same layout as the NIU list, but the provider step uses the Segway sensor strings.
     */
    private fun buildSegwaySensorSteps(
        endTripStatus: EndTripStatus,
        tripStartTime: String,
    ): List<EndTripContract.StepPresentation> {
        return listOf(
            EndTripContract.StepPresentation(
                iconRes = R.drawable.ic_distance_location,
                title = localizedStringWithContext(context, 
                    if (endTripStatus.passedServiceAreaChecks == true) {
                        R.string.trip_end_checking_service_area_complete
                    } else {
                        R.string.trip_end_checking_service_area
                    }
                ),
                isFinished = endTripStatus.passedServiceAreaChecks == true,
            ),
            EndTripContract.StepPresentation(
                iconRes = R.drawable.ic_end_trip_step_helmet,
                title = localizedStringWithContext(context, 
                    if (endTripStatus.passedProviderChecks == true) {
                        R.string.trip_end_checking_provider_segway_sensor_complete
                    } else {
                        R.string.trip_end_checking_provider_segway_sensor
                    }
                ),
                isFinished = endTripStatus.passedProviderChecks == true,
            ),
            buildFinalizeStep(endTripStatus, tripStartTime),
        )
    }

    /**
     * Same layout again, with the plain Segway provider strings.
     */
    private fun buildSegwaySteps(
        endTripStatus: EndTripStatus,
        tripStartTime: String,
    ): List<EndTripContract.StepPresentation> {
        return listOf(
            EndTripContract.StepPresentation(
                iconRes = R.drawable.ic_distance_location,
                title = localizedStringWithContext(context, 
                    if (endTripStatus.passedServiceAreaChecks == true) {
                        R.string.trip_end_checking_service_area_complete
                    } else {
                        R.string.trip_end_checking_service_area
                    }
                ),
                isFinished = endTripStatus.passedServiceAreaChecks == true,
            ),
            EndTripContract.StepPresentation(
                iconRes = R.drawable.ic_end_trip_step_helmet,
                title = localizedStringWithContext(context, 
                    if (endTripStatus.passedProviderChecks == true) {
                        R.string.trip_end_checking_provider_segway_complete
                    } else {
                        R.string.trip_end_checking_provider_segway
                    }
                ),
                isFinished = endTripStatus.passedProviderChecks == true,
            ),
            buildFinalizeStep(endTripStatus, tripStartTime),
        )
    }

    private fun buildChargingSteps(
        endTripStatus: EndTripStatus,
        tripStartTime: String,
    ): List<EndTripContract.StepPresentation> {
        // Car variant. The second step shows a battery-charging icon instead of the helmet icon,
        // with its own provider strings.
        return listOf(
            EndTripContract.StepPresentation(
                iconRes = R.drawable.ic_distance_location,
                title = localizedStringWithContext(context, 
                    if (endTripStatus.passedServiceAreaChecks == true) {
                        R.string.trip_end_checking_service_area_complete
                    } else {
                        R.string.trip_end_checking_service_area
                    }
                ),
                isFinished = endTripStatus.passedServiceAreaChecks == true,
            ),
            EndTripContract.StepPresentation(
                iconRes = R.drawable.ic_battery_charging,
                title = localizedStringWithContext(context, 
                    if (endTripStatus.passedProviderChecks == true) {
                        R.string.trip_end_checking_provider_invers_complete
                    } else {
                        R.string.trip_end_checking_provider_invers
                    }
                ),
                isFinished = endTripStatus.passedProviderChecks == true,
            ),
            buildFinalizeStep(endTripStatus, tripStartTime),
        )
    }

    private fun buildFinalizeStep(
        endTripStatus: EndTripStatus,
        tripStartTime: String,
    ): EndTripContract.StepPresentation {
        // Picks one of four titles. A present createdAt adds the minutes argument, and a present
        // finishedAt chooses the finalized wording over the finalizing one. For example, createdAt
        // set and finishedAt null gives the finalizing-at title with the elapsed minutes.
        val title = if (endTripStatus.createdAt != null) {
            val minutesArgs = buildMinutesArgs(tripStartTime, endTripStatus)
            if (endTripStatus.finishedAt != null) {
                localizedStringWithContext(context, 
                    R.string.trip_end_finalized,
                    minutesArgs,
                )
            } else {
                localizedStringWithContext(context, 
                    R.string.trip_end_finalizing_at,
                    minutesArgs,
                )
            }
        } else {
            // Without createdAt there is no end time to measure against, so the titles carry no
            // minutes.
            if (endTripStatus.finishedAt != null) {
                localizedStringWithContext(context, R.string.trip_end_finalized)
            } else {
                localizedStringWithContext(context, R.string.trip_end_finalizing)
            }
        }

        // Finished depends only on finishedAt, whether or not createdAt is present.
        return EndTripContract.StepPresentation(
            iconRes = R.drawable.ic_time,
            title = title,
            isFinished = endTripStatus.finishedAt != null,
        )
    }

    private fun buildMinutesArgs(
        tripStartTime: String,
        endTripStatus: EndTripStatus,
    ): Map<String, String> {
        // From buildFinalizeStep this is reached only when createdAt is non-null. An empty string
        // would fail to parse and fall back to 0 ms in minutesBetween.
        val tripEndTime = endTripStatus.createdAt ?: ""
        val minutes = minutesBetween(tripStartTime, tripEndTime)
            // The count is passed as text under the key "minutes" to localizedStringWithContext.
            return mapOf("minutes" to minutes.toString())
    }

    // Whole minutes between the two timestamps, rounded up; an unparsable date counts as 0 ms.
    fun minutesBetween(tripStartTime: String, tripEndTime: String): Int {
        // Any exception from toDate is caught and treated like a null date. For example, a start
        // of 10:00:00 and an end of 10:02:30 differ by 150000 ms, which gives 2.5 minutes and
        // rounds up to 3. An end 90 s before the start gives -1.5, and ceil gives -1. If only the
        // end fails to parse, the result is the start's epoch time as a large negative minute
        // count.
        val start = runCatching { tripStartTime.toDate() }.getOrNull()?.time ?: 0L
        val end = runCatching { tripEndTime.toDate() }.getOrNull()?.time ?: 0L
        return ceil((end - start).toDouble() / 60.0 / 1000.0).toInt()
    }

    /**
     * The flags are renamed on the way in: isHighlighted becomes isRetryThresholdReached and
     * isAnimated becomes isShakeAnimationShown. Each call replaces any existing helmet popup as a
     * whole.
     */
    override fun showNotEnoughHelmetsPopup(
        numberOfDetectedHelmets: Int,
        totalAmountOfHelmets: Int,
        isHighlighted: Boolean,
        isAnimated: Boolean,
    ): EndTripStateMutation = {
        copy(
            helmetMissingPopup = EndTripContract.HelmetMissingPopup(
                numberOfDetectedHelmets = numberOfDetectedHelmets,
                totalNumberOfHelmets = totalAmountOfHelmets,
                isRetryThresholdReached = isHighlighted,
                isShakeAnimationShown = isAnimated,
            )
        )
    }

    /**
     * Calling this or any other mutation method changes nothing by itself. The caller must apply
     * the returned lambda to a State to get the updated copy.
     */
    override fun showAfterTripPhotoRequiredPopup(): EndTripStateMutation = {
        copy(isAfterTripPhotoRequired = true)
    }

    override fun showParkedAtChargingStationPopup(): EndTripStateMutation = {
        copy(isParkedAtTheChargingStationPopupShown = true)
    }

    override fun showAvoidAFinePopup(): EndTripStateMutation = {
        copy(isAvoidAFinePopupShown = true)
    }

    /**
     * Stores the vendor type in the manualHelmetsCheckPopup object. This is a separate field from
     * the isManualHelmetsCheckPopupShown flag, which showManualHelmetsCheckPopup and
     * hideManualHelmetsCheckPopup toggle.
     */
    override fun showReturnYourHelmetPopup(vehicleVendorType: String): EndTripStateMutation = {
        copy(manualHelmetsCheckPopup = EndTripContract.ManualHelmetsCheckPopup(vehicleVendorType))
    }

    /**
     * Clears only the popup object and leaves the isManualHelmetsCheckPopupShown flag unchanged.
     */
    override fun hideReturnYourHelmetPopup(): EndTripStateMutation = {
        copy(manualHelmetsCheckPopup = null)
    }

    override fun hideCarShouldBeChargedPopup(): EndTripStateMutation = {
        copy(isCarShouldBeChargedPopupShown = false)
    }

    /**
     * TripDetailArgs.fromTrip runs when the lambda is applied, not when this method is called. The
     * trip and loyalty settings are captured until then.
     */
    override fun showTripResultDetails(
        trip: Trip,
        loyaltySettings: LoyaltySettings,
    ): EndTripStateMutation = {
        copy(
            tripResultDetails = TripDetailArgs.fromTrip(
                trip = trip,
                loyaltySettings = loyaltySettings,
            ),
        )
    }

    override fun showHelmetCaseOpenPopup(): EndTripStateMutation = {
        copy(isHelmetCaseOpenPopupShown = true)
    }

    /**
     * Sets the isSaddlePopupOpen field, which is named differently from the other "Shown" flags.
     * hideSaddleIsOpenPopup resets the same field.
     */
    override fun showSaddleIsOpenPopup(): EndTripStateMutation = {
        copy(isSaddlePopupOpen = true)
    }

    override fun hideHelmetCaseOpenPopup(): EndTripStateMutation = {
        copy(isHelmetCaseOpenPopupShown = false)
    }

    override fun showOutsideOfParkingZonePopup(): EndTripStateMutation = {
        copy(isOutOfTheParkingZonePopupShown = true)
    }

    /**
     * Clears only the flag. An existing manualHelmetsCheckPopup object stays until
     * hideReturnYourHelmetPopup sets it to null.
     */
    override fun hideManualHelmetsCheckPopup(): EndTripStateMutation = {
        copy(isManualHelmetsCheckPopupShown = false)
    }

    override fun hideParkedAtChargingStationPopup(): EndTripStateMutation = {
        copy(isParkedAtTheChargingStationPopupShown = false)
    }

    override fun hideAvoidAFinePopup(): EndTripStateMutation = {
        copy(isAvoidAFinePopupShown = false)
    }

    /**
     * Setting the popup to null also drops the helmet counts, so the next show must pass them
     * again.
     */
    override fun hideNotEnoughHelmetsPopup(): EndTripStateMutation = {
        copy(helmetMissingPopup = null)
    }

    override fun showManualHelmetsCheckPopup(): EndTripStateMutation = {
        copy(isManualHelmetsCheckPopupShown = true)
    }

    override fun hideSaddleIsOpenPopup(): EndTripStateMutation = {
        copy(isSaddlePopupOpen = false)
    }

    /**
     * Resets isServiceAreaPopupShow. showServiceAreaPopup sets the same field.
     */
    override fun hideServiceAreaPopup(): EndTripStateMutation = {
        copy(isServiceAreaPopupShow = false)
    }

    override fun showServiceAreaPopup(): EndTripStateMutation = {
        copy(isServiceAreaPopupShow = true)
    }

    override fun hideAfterTripPhotoRequiredPopup(): EndTripStateMutation = {
        copy(isAfterTripPhotoRequired = false)
    }

    override fun showCarShouldBeChargedPopup(): EndTripStateMutation = {
        copy(isCarShouldBeChargedPopupShown = true)
    }

    /**
     * The error key is kept in the popup so the screen can tell which failure to show. A later
     * call replaces the earlier key.
     */
    override fun showGeneralRetryPopup(errorKey: String): EndTripStateMutation = {
        copy(generalErrorPopup = EndTripContract.GeneralErrorPopup(errorKey))
    }

    /**
     * Clearing to null removes both the popup and its stored error key.
     */
    override fun hideGeneralRetryPopup(): EndTripStateMutation = {
        copy(generalErrorPopup = null)
    }
}
