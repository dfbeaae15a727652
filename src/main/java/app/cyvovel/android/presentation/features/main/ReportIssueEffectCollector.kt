package app.cyvovel.android.presentation.features.main

import android.content.Context
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringDefault
import app.cyvovel.android.presentation.common.ext.showNewRequestFormWithDefaults
import app.cyvovel.android.presentation.features.onboarding.Onboarding
import app.cyvovel.android.presentation.features.support.report.ReportIssueContract
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [ReportIssueContract.Effect]s emitted by the report-issue ViewModel and dispatches
 * each to the matching [MainActions] callback, the support chat or the onboarding tutorial.
 */
internal class ReportIssueEffectCollector(
    private val actions: MainActions,
    private val context: Context,
    private val source: String,
) : FlowCollector<ReportIssueContract.Effect> {
    /**
     * Handling never suspends, so each effect finishes before the next one is collected.
     */
    override suspend fun emit(value: ReportIssueContract.Effect) {
        handleEffect(value)
    }

    private fun handleEffect(effect: ReportIssueContract.Effect) {
        when (effect) {
            is ReportIssueContract.Effect.GoBack -> {
                actions.onPopBackStack()
            }

            is ReportIssueContract.Effect.Proceed -> {
                // The constructor's source is added to every report URI built here.
                actions.navigateTo(
                    actions.reportIssueUri(
                        category = effect.request.category,
                        source = source,
                        subcategory = effect.request.subcategory,
                        title = effect.request.title,
                    ),
                )
            }

            is ReportIssueContract.Effect.OpenChat -> {
                // If no activity is found, nothing is shown. A missing user, trip, vehicle or
                // payload passes null for its fields.
                findActivity(context)?.showNewRequestFormWithDefaults(
                    tracking = tracking,
                    title = effect.request.payload?.title.localizedStringDefault(),
                    userId = effect.user?.id,
                    tripId = effect.trip?.tripId,
                    startTime = effect.trip?.startTime,
                    endTime = effect.trip?.endTime,
                    city = effect.trip?.city?.label,
                    vehicleId = effect.vehicle?.id,
                    carNumber = effect.vehicle?.licensePlate,
                    type = effect.vehicle?.type,
                    category = effect.request.payload?.category,
                    subcategory = effect.request.payload?.subcategory,
                    tags = effect.request.payload?.modalities,
                    prio = effect.request.payload?.prio,
                )
            }

            is ReportIssueContract.Effect.OpenBrazeTutorial -> {
                // Nothing is logged without an activity. A null tutorial id is passed as an empty
                // string.
                findActivity(context)?.let { activity ->
                    Onboarding.logEvent(activity, effect.tutorial.id.orEmpty())
                }
            }

            is ReportIssueContract.Effect.ReportIssue -> {
                // A null vehicle leaves both the vehicle id and type null in the URI.
                actions.navigateTo(
                    actions.buildIssueUri(
                        vehicleId = effect.vehicle?.id,
                        vehicleType = effect.vehicle?.type?.toString(),
                        category = effect.request.category.localizedStringDefault(),
                    ),
                )
            }
        }
    }
}
