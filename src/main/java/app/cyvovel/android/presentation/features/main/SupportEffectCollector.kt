/*
 * Dispatches each support effect from a flow to one action. Navigation effects build a URI with a
 * MainActions builder and hand it to actions.navigateTo. Effects that need an Activity, such as
 * chats, request lists and the tutorial, first resolve one from the stored context with
 * findActivity. Those effects do nothing when findActivity returns null. Effects with no matching
 * branch are ignored.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import android.content.Intent
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.common.ext.showNewRequestForm
import app.cyvovel.android.presentation.common.ext.showRequest
import app.cyvovel.android.presentation.common.ext.showRequestList
import app.cyvovel.android.presentation.features.onboarding.OnboardingActivity
import app.cyvovel.android.presentation.features.support.SupportContract
import app.cyvovel.android.presentation.features.trips.TripsActivity
import app.cyvovel.android.presentation.features.trips.TripsActivityArgs
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each support effect into navigation, an activity launch, a URL or a support request.
 * tripId and vehicleId are fixed when the collector is built, and OpenChat uses them before the ids
 * of the effect's trip and vehicle.
 */
internal class SupportEffectCollector(
    private val actions: MainActions,
    private val context: Context,
    private val tripId: String?,
    private val vehicleId: String?
) : FlowCollector<SupportContract.Effect> {

    /**
     * Handles one effect per call, in the order the flow emits them. The call has no result, and
     * branches whose Activity lookup fails return without doing anything.
     */
    override suspend fun emit(value: SupportContract.Effect) {
        // The else branch drops any effect type not listed here, so a new effect type does nothing
        // until it gets its own branch.
        when (value) {

            is SupportContract.Effect.GoBack -> actions.onUpPress()

            is SupportContract.Effect.OnSupportOptionClicked -> actions.navigateTo(
                uri = actions.reportIssueUri(
                    header = localizedStringByKey(value.supportOption.lokaliseKey),
                    vehicleModel = value.vehicleModel,
                    selectedCategoryId = value.supportOption.categoryId,
                    selectedSubcategoryId = value.supportOption.id
                )
            )

            is SupportContract.Effect.OpenAllChats -> context
                .findActivity()
                ?.showRequestList()

            is SupportContract.Effect.OpenTheTrip -> {
                // Only the effect's own tripId goes into the args here; the collector's tripId
                // field is not used for this effect.
                val args = TripsActivityArgs(
                    tripId = value.tripId
                )
                // Unlike the chat and request-list branches, this launch does not go through
                // findActivity and calls startActivity on the stored context directly.
                Intent(context, TripsActivity::class.java).apply {
                    // The args go into the intent as extras, using their bundle form.
                    putExtras(args.toBundle())
                }.also(context::startActivity)
            }

            is SupportContract.Effect.OpenBrazeTutorial -> context
                .findActivity()
                ?.let { activity ->
                    OnboardingActivity.start(activity, value.selectedIssue.brazeTutorialKey.orEmpty())
                }


            is SupportContract.Effect.OpenFaq -> context.openCustomTab(context.getString(R.string.faq_url))
            is SupportContract.Effect.OpenMyRides -> actions.navigateTo(uri = actions.historyRoute())
            is SupportContract.Effect.OpenHowItWorks -> actions.navigateTo(uri = actions.howItWorksUri())

            is SupportContract.Effect.OpenSupportTree -> actions.navigateTo(
                uri = actions.reportIssueUri(
                    header = localizedStringWithContext(context, R.string.report_problem_start_toolbar_title),
                    vehicleModel = value.vehicleModel
                )
            )

            is SupportContract.Effect.OpenChat -> {
                // Missing user, trip, vehicle or payload fields go through as null, and the request
                // form still opens.
                context.findActivity()?.let { activity ->
                    val payload = value.selectedIssue.zendeskPayload
                    // The title comes from localizedStringByKey(payload?.title), and that key is
                    // null when the issue has no payload. Example of the id fallback: with
                    // vehicleId null and an effect vehicle id of "v9", scooterId is "v9". With
                    // vehicleId "v1", scooterId is "v1" whatever the effect holds.
                    activity.showNewRequestForm(
                        tracking,
                        localizedStringByKey(payload?.title),
                        customerId = value.user?.id,
                        tripId = tripId ?: value.trip?.tripId,
                        tripStart = value.trip?.startTime,
                        tripEnd = value.trip?.endTime,
                        tripCity = value.trip?.city?.label,
                        scooterId = vehicleId ?: value.vehicle?.id,
                        licensePlate = value.vehicle?.licensePlate,
                        vehicleType = value.vehicle?.type,
                        category = payload?.category,
                        subcategory = payload?.subcategory,
                        priority = payload?.prio,
                        modalities = payload?.modalities
                    )
                }
            }

            is SupportContract.Effect.ReportIssue -> {
                // A missing vehicle gives an empty vehicleId, and a missing vehicle or type gives
                // the literal string "null".
                actions.navigateTo(
                    uri = actions.damagesUri(
                        header = localizedStringByKey(value.selectedIssue.lokaliseKey),
                        vehicleId = value.vehicle?.id.orEmpty(),
                        vehicleType = value.vehicle?.type?.toString() ?: "null",
                        isPhotoRequired = value.isPhotoRequired.toString()
                    )
                )
            }

            is SupportContract.Effect.ReturnToChat -> context
                .findActivity()
                ?.showRequest(value.chatId, tracking, "")


            else -> {}
        }
    }
}
