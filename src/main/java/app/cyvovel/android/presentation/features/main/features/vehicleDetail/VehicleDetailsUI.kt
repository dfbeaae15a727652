/*
 * Maps vehicle detail domain values to Android resource ids: a modality to its icon, a label state
 * to a pair of title and description strings, and a button state to its button text. Each mapping
 * is a single when expression with no side effects, and callers look the returned ids up in
 * resources themselves.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.Modality
import app.cyvovel.android.domain.features.vehicle.models.VehicleSubType
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.ButtonDataState
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.LabelDataState

/**
 * Mopeds are the only type split by subtype. The 25 and 45 subtypes get their own front icons, and
 * any other moped subtype gets the generic moped icon. Types other than moped, kickscooter and car
 * fall back to the generic filter icon.
 */
fun Modality.getModalityIconRes() = when (vehicleType) {
    VehicleType.MOPED -> when (vehicleSubType) {
        VehicleSubType.SPEED_25 -> R.drawable.ic_moped_front_25
        VehicleSubType.SPEED_45 -> R.drawable.ic_moped_front_45
        else -> R.drawable.ic_moped
    }
    VehicleType.KICKSCOOTER -> R.drawable.ic_filter_kickscooter
    VehicleType.CAR -> R.drawable.ic_filter_car
    else -> R.drawable.ic_filter
}

/**
 * Returns a Pair of title and description ids. forLicense only matters for the three document
 * states, where it swaps document wording for license wording. For example, DOCUMENT_DENIED with
 * forLicense true gives the refused-license title and description.
 */
fun LabelDataState.getLabelTextRes(forLicense: Boolean) = when (this) {
    LabelDataState.DOCUMENT_PENDING -> {
        (if (forLicense) R.string.vehicle_detail_state_awaiting_license else R.string.vehicle_detail_state_awaiting_document) to
                if (forLicense) R.string.vehicle_detail_state_awaiting_license_description else
                    R.string.vehicle_detail_state_awaiting_document_description
    }
    LabelDataState.DOCUMENT_DENIED -> {
        (if (forLicense) R.string.vehicle_detail_state_refused_license else R.string.vehicle_detail_state_refused_document) to
                if (forLicense) R.string.vehicle_detail_state_refused_license_description else
                    R.string.vehicle_detail_state_refused_document_description
    }
    LabelDataState.DOCUMENT_MISSING -> {
        (if (forLicense) R.string.vehicle_detail_state_missing_license else R.string.vehicle_detail_state_missing_document) to
                if (forLicense) R.string.vehicle_detail_state_missing_license_description else
                    R.string.vehicle_detail_state_missing_document_description
    }
    LabelDataState.INVOICE_PENDING ->
        R.string.vehicle_detail_state_open_invoice to
                R.string.vehicle_detail_state_open_invoice_description
    LabelDataState.ADDRESS_PENDING ->
        R.string.vehicle_detail_state_missing_address to
                R.string.vehicle_detail_state_missing_address_description
    LabelDataState.PAYMENT_MISSING ->
        R.string.vehicle_detail_state_missing_payment to
                R.string.vehicle_detail_state_missing_payment_description
    LabelDataState.PAYMENT_VERIFICATION_PENDING ->
        R.string.vehicle_detail_state_verifying_payment_profile to
                R.string.vehicle_detail_state_verifying_payment_profile_description
    // No text is defined for this state, so both ids are 0, which Android never assigns to a
    // resource. Callers have to check for 0 before looking the strings up.
    LabelDataState.ACCOUNT_VERIFICATION_NEEDED -> 0 to 0
    LabelDataState.DRIVER_LICENSE_MATURITY_BLOCK ->
        R.string.vehicle_detail_state_no_mature_license to
                R.string.vehicle_detail_state_no_mature_license_description
}

/**
 * This when has no else branch, so as an expression it must cover every ButtonDataState value. A
 * new value will not compile until it gets a string here.
 */
fun ButtonDataState.getButtonTextRes() = when (this) {
    ButtonDataState.CONTINUE_DRIVING -> {
        R.string.vehicle_detail_resume
    }
    ButtonDataState.START_TRIP -> {
        R.string.widget_start_trip
    }
    ButtonDataState.START_RESERVATION -> {
        R.string.vehicle_detail_reserve
    }
    ButtonDataState.MAKE_PREPAYMENT -> {
        R.string.vehicle_detail_prepayment
    }
    ButtonDataState.VERIFY_PHONE -> {
        R.string.vehicle_detail_phonenumber
    }
    ButtonDataState.UNAVAILABLE -> {
        R.string.vehicle_detail_state_unavailable
    }
    ButtonDataState.OUT_OF_RANGE -> {
        R.string.vehicle_detail_state_out_of_range
    }
    ButtonDataState.REVIEW_DAMAGES -> {
        R.string.vehicle_detail_review_damages
    }
    ButtonDataState.PAYMENT_RISK_PENDING -> {
        R.string.vehicle_detail_state_pending_payment_verification
    }
    ButtonDataState.PAYMENT_RISK_VERIFICATION -> {
        R.string.vehicle_detail_state_payment_verification_required
    }
    ButtonDataState.PAYMENT_RISK_UNAVAILABLE -> {
        R.string.vehicle_detail_state_payment_profile_invalid
    }
}
