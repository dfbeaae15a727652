/*
 * Opens a support request form from any Activity, prefilled with an optional subject and optional
 * trip and vehicle details.
 */
package app.cyvovel.android.presentation.features.report

import android.app.Activity

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.showNewRequestForm

fun Activity.launchSupportRequest(
    tracking: Tracking,
    customSubject: String?,
    tripAndVehicle: TripAndVehicle?
) {
    // A null customSubject falls back to the localized scooter question title. With no
    // tripAndVehicle, every customer, trip and vehicle field is passed as null.
    showNewRequestForm(
        tracking = tracking,
        subject = customSubject ?: localizedStringById(R.string.support_question_scooter_title),
        customerId = tripAndVehicle?.userId,
        tripId = tripAndVehicle?.tripId,
        tripStart = tripAndVehicle?.tripStart,
        tripEnd = tripAndVehicle?.tripEnd,
        tripCity = tripAndVehicle?.city,
        scooterId = tripAndVehicle?.vehicleId,
        licensePlate = tripAndVehicle?.licensePlate,
        vehicleType = tripAndVehicle?.vehicleType,
    )
}
