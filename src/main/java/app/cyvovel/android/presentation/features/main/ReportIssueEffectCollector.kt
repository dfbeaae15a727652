/*
 * Turns report-issue effects into navigation, a new support request form or an onboarding event.
 * As a FlowCollector it receives each effect through emit and passes it to handleEffect, which
 * picks a branch by effect type. The Proceed and ReportIssue branches build a URI through
 * MainActions and hand it to navigateTo. The chat and tutorial branches first resolve an Activity
 * from the held context. The vehicleModel given at construction stays fixed for the collector's
 * whole lifetime.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.showNewRequestForm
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
    private val vehicleModel: String?,
) : FlowCollector<ReportIssueContract.Effect> {
    /**
     * handleEffect does not suspend, so each effect is fully handled before the collecting flow
     * can deliver the next one.
     */
    override suspend fun emit(value: ReportIssueContract.Effect) {
        handleEffect(value)
    }

    /**
     * Proceed passes its settings into the URI unchanged, while ReportIssue turns the vehicle type
     * and the photo flag into text, so a flag of true reaches damagesUri as "true".
     */
    private fun handleEffect(effect: ReportIssueContract.Effect) {
        when (effect) {
            is ReportIssueContract.Effect.GoBack -> {
                actions.onPopBackStack()
            }

            is ReportIssueContract.Effect.Proceed -> {
                // The constructor's vehicleModel is added to every report URI built here.
                actions.navigateTo(
                    actions.reportIssueUri(
                        header = effect.settings.header,
                        vehicleModel = vehicleModel,
                        selectedCategoryId = effect.settings.selectedCategoryId,
                        selectedSubcategoryId = effect.settings.selectedSubcategoryId,
                    ),
                )
            }

            is ReportIssueContract.Effect.OpenChat -> {
                // If no Activity can be found from the context, the form is not opened and the
                // effect is dropped. Missing user, trip or vehicle data only leaves those fields
                // null, so the form still opens without them.
                context.findActivity()?.showNewRequestForm(
                    tracking = tracking,
                    subject = localizedStringByKey(effect.selectedIssue.zendeskPayload?.title),
                    customerId = effect.user?.id,
                    tripId = effect.trip?.tripId,
                    tripStart = effect.trip?.startTime,
                    tripEnd = effect.trip?.endTime,
                    tripCity = effect.trip?.city?.label,
                    scooterId = effect.vehicle?.id,
                    licensePlate = effect.vehicle?.licensePlate,
                    vehicleType = effect.vehicle?.type,
                    category = effect.selectedIssue.zendeskPayload?.category,
                    subcategory = effect.selectedIssue.zendeskPayload?.subcategory,
                    modalities = effect.selectedIssue.zendeskPayload?.modalities,
                    priority = effect.selectedIssue.zendeskPayload?.prio,
                )
            }

            is ReportIssueContract.Effect.OpenBrazeTutorial -> {
                // No Activity means nothing is logged. A null tutorial key is passed to logEvent
                // as an empty string, never as null.
                context.findActivity()?.let { activity ->
                    Onboarding.logEvent(activity, effect.selectedIssue.brazeTutorialKey.orEmpty())
                }
            }

            is ReportIssueContract.Effect.ReportIssue -> {
                // A missing vehicle gives an empty vehicle id, as the support hub's collector does,
                // so the photo step shows for an issue of the user's side; its type stays null.
                actions.navigateTo(
                    actions.damagesUri(
                        vehicleId = effect.vehicle?.id.orEmpty(),
                        vehicleType = effect.vehicle?.type?.toString(),
                        header = localizedStringByKey(effect.selectedIssue.category),
                        isPhotoRequired = effect.isPhotoRequired.toString(),
                    ),
                )
            }
        }
    }
}
