/*
 * Builds a ReportIssue effect from the issue and the view model's current vehicle.
 */
package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.data.features.support.SupportIssue

class ReportIssueEffectProvider(
    private val issue: SupportIssue,
    private val model: SupportViewModel
) : () -> SupportContract.Effect {
    /**
     * A null requiresPhoto counts as no photo needed; the vehicle is read at call time.
     */
    override fun invoke() = SupportContract.Effect.ReportIssue(
        selectedIssue = issue,
        vehicle = model.vehicle,
        isPhotoRequired = issue.requiresPhoto ?: false
    )
}
