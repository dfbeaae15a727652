/*
 * Turns each date-selection block reason into localized title and description text by passing a
 * string resource to the localizedStringWithContext helper, together with the Context given at
 * construction. blockTitle and blockDescription do not depend on each other: each call resolves
 * exactly one resource, and neither needs to run before the other. Both methods handle the same
 * seven reasons, and each description resource is named after its title resource with a
 * _description suffix.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate

import android.content.Context
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext

/**
 * Keeps the Context for its whole lifetime and resolves strings fresh on every call, since no
 * results are stored in fields.
 */
class PlannedReservationsBlockedStateProviderImpl(
    private val context: Context
) : PlannedReservationsBlockedStateProvider {

    /**
     * Used as an expression with no else branch, this when must cover every BlockType value, so
     * adding an enum value stops compilation until a title resource is mapped here.
     */
    override fun blockTitle(blockType: PlannedReservationDateSelectContract.State.BlockType): String {
        return when (blockType) {
            PlannedReservationDateSelectContract.State.BlockType.USER_DOES_NOT_HAVE_VERIFIED_LICENSE ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_missing_license)
            PlannedReservationDateSelectContract.State.BlockType.LICENSE_MATURITY_REQUIREMENTS_NOT_MET ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_no_mature_license)
            PlannedReservationDateSelectContract.State.BlockType.USER_DOES_NOT_HAVE_RISK_PROFILE ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_no_risk_profile)
            // A pending risk profile gets its own text, separate from the case where the user has
            // no risk profile at all, though both resources share the no_risk_profile name stem.
            PlannedReservationDateSelectContract.State.BlockType.USER_RISK_PROFILE_IS_PENDING ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_no_risk_profile_pending)
            PlannedReservationDateSelectContract.State.BlockType.USER_IS_HIGH_RISK ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_high_risk_profile)
            PlannedReservationDateSelectContract.State.BlockType.LICENSE_CHECK_PENDING ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_awaiting_license)
            PlannedReservationDateSelectContract.State.BlockType.LICENSE_REJECTED ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_refused_license)
        }
    }

    /**
     * Mirrors blockTitle case for case and is also exhaustive, so a new BlockType needs a matching
     * _description resource mapped here as well as a title.
     */
    override fun blockDescription(blockType: PlannedReservationDateSelectContract.State.BlockType): String {
        return when (blockType) {
            PlannedReservationDateSelectContract.State.BlockType.USER_DOES_NOT_HAVE_VERIFIED_LICENSE ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_missing_license_description)
            PlannedReservationDateSelectContract.State.BlockType.LICENSE_MATURITY_REQUIREMENTS_NOT_MET ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_no_mature_license_description)
            PlannedReservationDateSelectContract.State.BlockType.USER_DOES_NOT_HAVE_RISK_PROFILE ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_no_risk_profile_description)
            PlannedReservationDateSelectContract.State.BlockType.USER_RISK_PROFILE_IS_PENDING ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_no_risk_profile_pending_description)
            PlannedReservationDateSelectContract.State.BlockType.USER_IS_HIGH_RISK ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_high_risk_profile_description)
            PlannedReservationDateSelectContract.State.BlockType.LICENSE_CHECK_PENDING ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_awaiting_license_description)
            PlannedReservationDateSelectContract.State.BlockType.LICENSE_REJECTED ->
                localizedStringWithContext(context, R.string.vehicle_detail_state_refused_license_description)
        }
    }
}
