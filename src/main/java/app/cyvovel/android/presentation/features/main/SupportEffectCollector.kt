package app.cyvovel.android.presentation.features.main

import android.content.Context
import android.content.Intent
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localized
import app.cyvovel.android.presentation.common.ext.localizedString
import app.cyvovel.android.presentation.common.ext.openAllChats
import app.cyvovel.android.presentation.common.ext.openUrl
import app.cyvovel.android.presentation.common.ext.openZendeskChat
import app.cyvovel.android.presentation.common.ext.returnToChat
import app.cyvovel.android.presentation.features.onboarding.Onboarding
import app.cyvovel.android.presentation.features.support.SupportContract
import app.cyvovel.android.presentation.features.trips.TripsActivity
import app.cyvovel.android.presentation.features.trips.TripsActivityArgs
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each support effect into navigation, an activity launch, a URL or a chat. tripId and
 * vehicleId are fixed when the collector is built, and GoBack and OpenChat use them instead of ids
 * on the effect.
 */
internal class SupportEffectCollector(
    private val actions: MainActions,
    private val context: Context,
    private val tripId: String,
    private val vehicleId: String
) : FlowCollector<SupportContract.Effect> {

    override suspend fun emit(value: SupportContract.Effect) {
        // Any effect not listed here reaches else and is ignored. Branches that need findActivity
        // do nothing when the context has no activity.
        when (value) {

            is SupportContract.Effect.GoBack -> actions.navigate(
                uri = actions.homeUri(tripId = tripId)
            )

            is SupportContract.Effect.OnSupportOptionClicked -> actions.navigate(
                uri = actions.supportTreeUri(
                    title = localized(value.option.title),
                    optionId = value.optionId,
                    flowId = value.option.flowId
                )
            )

            is SupportContract.Effect.OpenAllChats -> context
                .findActivity()
                ?.openAllChats()

            is SupportContract.Effect.OpenTheTrip -> {
                // This trip id comes from the effect, not from the collector's tripId.
                val args = TripsActivityArgs(
                    tripId = value.tripId
                )
                // The intent gets no extra flags, so the context has to be able to start an
                // activity as it is.
                Intent(context, TripsActivity::class.java).apply {
                    putExtras(args.toBundle())
                }.also(context::startActivity)
            }

            is SupportContract.Effect.OpenBrazeTutorial -> context
                .findActivity()
                ?.let { activity ->
                    Onboarding.show(activity, value.option.tutorialId.orEmpty())
                }


            is SupportContract.Effect.OpenFaq -> context.openUrl(context.getString(R.string.faq_url))
            is SupportContract.Effect.OpenMyRides -> actions.navigate(uri = actions.myRidesUri())
            is SupportContract.Effect.OpenHowItWorks -> actions.navigate(uri = actions.howItWorksUri())

            is SupportContract.Effect.OpenSupportTree -> actions.navigate(
                uri = actions.supportTreeUri(
                    title = localizedString(context, R.string.report_problem_start_toolbar_title),
                    optionId = value.optionId
                )
            )

            is SupportContract.Effect.OpenChat -> {
                // Missing user, trip, vehicle or payload fields go through as null, and the chat
                // still opens.
                context.findActivity()?.let { activity ->
                    activity.openZendeskChat(
                        tracking(),
                        localized(value.option.zendeskPayload?.title),
                        firstName = value.user?.firstName,
                        vehicleId = vehicleId,
                        mobile = value.trip?.id,
                        make = value.trip?.number,
                        model = value.trip?.city?.name,
                        tripId = tripId,
                        rcfVehicleId = value.vehicle?.rcfVehicleId,
                        vehicleType = value.vehicle?.type,
                        rcfBuildNumber = value.option.zendeskPayload?.rcfBuildNumber,
                        platform = value.option.zendeskPayload?.platform,
                        subCategory = value.option.zendeskPayload?.subCategory,
                        category = value.option.zendeskPayload?.category
                    )
                }
            }

            is SupportContract.Effect.ReportIssue -> {
                // A missing vehicle gives an empty vehicleId, and a missing vehicle or type gives
                // the literal string "null". makeModel is whatever details.toString() returns.
                actions.navigate(
                    uri = actions.damagesUri(
                        problemType = localized(value.option.title),
                        vehicleId = value.vehicle?.id.orEmpty(),
                        vehicleType = value.vehicle?.type?.toString() ?: "null",
                        makeModel = value.details.toString()
                    )
                )
            }

            is SupportContract.Effect.ReturnToChat -> context
                .findActivity()
                ?.returnToChat(value.flowId, tracking(), "")


            else -> {}
        }
    }
}
