/*
 * Turns each effect from the vehicle-detail view model into a side effect: a navigation through
 * MainActions, a dialog, an activity launch, an analytics event, or a call back into the detail or
 * map view model. Effects carry only the values the handlers need, so this class holds no state of
 * its own beyond its constructor arguments. Control flows one way: start() first resumes any
 * pending reservation from the route, then subscribes to the effect stream for the lifetime of the
 * given owner. Effects without a branch fall through to the final else and are ignored. Calling
 * start() more than once repeats the reservation request and subscribes again.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.account.AccountActivity
import app.cyvovel.android.presentation.features.account.AccountActivityArgs
import app.cyvovel.android.presentation.features.account.AccountPage
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewContract
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract
import app.cyvovel.android.presentation.features.onboarding.OnboardingActivity

/**
 * Wires one detail view model and one map view model to the owner's lifecycle; errors and
 * authorization refreshes are passed out to the caller-supplied lambdas instead of being handled
 * here.
 */
internal class MainNavEffectObserver(
    private val model: VehicleDetailScreenViewModel,
    private val mapModel: MapViewModel,
    private val context: Context,
    private val owner: LifecycleOwner,
    private val actions: MainActions,
    private val routeKey: String?,
    private val routeArg: String?,
    private val onRefreshAuthorization: (Boolean) -> Unit,
    private val onGeneralError: (Failure?) -> Unit
) {

    /**
     * The reservation request runs before the subscription, so any effects it causes only reach
     * the handlers below if the model still emits them after observe is set up.
     */
    fun start() {
        // Without a route key, no reservation is started; routeArg may be null and is handed on
        // unchanged.
        routeKey?.let { mapModel.reserveVehicle(it, routeArg) }
        // Branches with an inclusive popUpTo("map") remove the map destination from the back stack
        // before opening signup or damages, while RequestPackages uses setPopUpTo("map", false)
        // and keeps the map underneath. In the return-time dialog, the negative button shows the
        // confirm text and sends OnPackagesRequested; the positive button only closes the dialog.
        model.getEffects().observe(owner) { effect ->
            when (effect) {
                is VehicleDetailsContract.Effect.OnGeneralError -> onGeneralError(effect.failure)
                is VehicleDetailsContract.Effect.OpenSaddle -> model.onOpenSaddle(effect.vehicleId, effect.vehicleType)
                is VehicleDetailsContract.Effect.RefreshAuthorization -> onRefreshAuthorization(effect.fromCloud)
                is VehicleDetailsContract.Effect.OnPopupStateChanged -> model.onPopupStateChanged(effect.newPopupState)
                is VehicleDetailsContract.Effect.OnLocateClicked -> model.onLocate(effect.vehicleId)
                is VehicleDetailsContract.Effect.OnLockClicked -> model.onLockToggled(effect.vehicleId, effect.vehicleType, effect.isLocked)
                is VehicleDetailsContract.Effect.EndTrip -> actions.navigateTo(actions.endTripUri(effect.vehicleId, effect.tripId))
                is VehicleDetailsContract.Effect.ShowReturnTimeDialog -> context.showDialog(
                    title = localizedStringWithContext(context, R.string.trip_start_return_title),
                    message = localizedStringWithContext(context, R.string.trip_start_return_description, mapOf("time" to effect.returnTime)),
                    negativeTxt = localizedStringWithContext(context, R.string.trip_start_return_confirm),
                    positiveTxt = localizedStringWithContext(context, R.string.trip_start_return_cancel),
                    positiveClickListener = {},
                    negativeClickListener = { model.handleEvent(VehicleDetailsContract.Event.OnPackagesRequested) }
                )
                is VehicleDetailsContract.Effect.RequestPaymentValidation -> { /* no-op */ }
                is VehicleDetailsContract.Effect.StartReservation -> model.onStartReservationClicked(effect.vehicleId, effect.vehicleType)
                is VehicleDetailsContract.Effect.ReportVehicleIssue -> actions.navigateTo(actions.reportIssueUri(localizedStringWithContext(context, R.string.report_problem_start_toolbar_title), effect.vehicleModel))
                is VehicleDetailsContract.Effect.StartPayment -> {
                    // The back stack is popped first; if no activity can be found from the
                    // context, the stack is still popped but the payment link is not opened.
                    actions.onPopBackStack()
                    (context.findActivity())?.openCustomTab(effect.link)
                }
                is VehicleDetailsContract.Effect.CancelReservation -> model.onReservationCancel(effect.reservationId)
                is VehicleDetailsContract.Effect.OnSupportClicked -> actions.navigateTo(actions.supportScreenUri(effect.source.toString(), effect.vehicleId, effect.tripId, effect.vehicleType))
                is VehicleDetailsContract.Effect.RequestPhoneVerification -> model.onRequestPhoneVerification()
                is VehicleDetailsContract.Effect.OnPaymentClicked -> {
                    // The account screen opens on the payment activation page.
                    val bundle = AccountActivityArgs(page = AccountPage.PAYMENT_ACTIVATION).toBundle()
                    // The page choice travels as intent extras built from AccountActivityArgs, so
                    // AccountActivity reads it from its bundle.
                    context.startActivity(Intent(context, AccountActivity::class.java).also { it.putExtras(bundle) })
                }
                is VehicleDetailsContract.Effect.ShowCheckProSubscription -> actions.navigateTo(actions.checkProSubscriptionUri())
                is VehicleDetailsContract.Effect.ShowCheckProBenefits -> actions.navigateTo(actions.checkProBenefitsUri())
                is VehicleDetailsContract.Effect.AddPayment -> actions.navigateTo(actions.signupUri("PAYMENT"), navOptions { popUpTo("map") { inclusive = true } })
                is VehicleDetailsContract.Effect.ShowChargingTutorial -> {
                    (context.findActivity())?.let { activity -> OnboardingActivity.start(activity, "onboarding_charging") }
                    // Tracking runs even when no activity was found and the tutorial did not open;
                    // the vehicle type is recorded by its name.
                    tracking.trackEvent(TrackingEvent.vehicleDetailChargingInfoCta, "vehicle_type" to effect.vehicleType.name)
                }
                is VehicleDetailsContract.Effect.ShowActivePromo -> {
                    // The promo screen is chosen for the effect's vehicle id.
                    actions.navigateTo(actions.promoSelectUri(effect.vehicleId))
                    // The discount event has no extra properties, unlike the charging event above.
                    tracking.trackEvent(TrackingEvent.vehicleDetailDiscountCta)
                }
                is VehicleDetailsContract.Effect.OnRatingClicked -> model.onParkRating(effect.vehicleId, effect.vehicleType, effect.isPositive)
                is VehicleDetailsContract.Effect.OnStartDamageFlowClicked -> actions.navigateTo(actions.damagesUri(effect.vehicleId, effect.vehicleType.toString()), navOptions { popUpTo("map") { inclusive = true } })
                is VehicleDetailsContract.Effect.OnVehicleDetailsAnimationShown -> model.onPopupDismissed()
                is VehicleDetailsContract.Effect.RequestPackages -> actions.navigateTo(actions.packageUri(effect.vehicleId, effect.vehicleType.toString()), NavOptions.Builder().setPopUpTo("map", false).build())
                is VehicleDetailsContract.Effect.OnAddAddressClicked -> actions.navigateTo(actions.signupUri("ADDRESS_EDIT"), navOptions { popUpTo("map") { inclusive = true } })
                is VehicleDetailsContract.Effect.RequestPrepayment -> model.onRequestPrepayment()
                is VehicleDetailsContract.Effect.ShowReserveEarlierPopup -> {
                    (context.findActivity())?.let { activity ->
                        activity.showDialog(
                            title = localizedStringWithContext(context, R.string.planned_reservation_early_start_title, mapOf("minutes" to effect.differenceInMin)),
                            message = localizedStringWithContext(context, R.string.planned_reservation_start_early_description, mapOf("starttime" to effect.startInterval, "endtime" to effect.endTime, "newendtime" to effect.newEndTime)),
                            negativeTxt = localizedStringWithContext(context, R.string.planned_reservation_start_early_cancel),
                            positiveTxt = localizedStringWithContext(context, R.string.planned_reservation_start_early_confirm),
                            positiveClickListener = { model.handleEvent(VehicleDetailsContract.Event.StartRideEarly) },
                            negativeClickListener = {},
                            dismissable = true
                        )
                    }
                }
                is VehicleDetailsContract.Effect.OnAddLicenseClicked -> actions.navigateTo(actions.signupUri("LICENSE"), navOptions { popUpTo("map") { inclusive = true } })
                is VehicleDetailsContract.Effect.GoToUserLocation -> mapModel.handleEvent(MapViewContract.Event.OnLocationButtonClicked)
                is VehicleDetailsContract.Effect.OpenPlannedReservations -> mapModel.handleEvent(MapViewContract.Event.OnPlannedReservationClicked)
                else -> Unit
            }
        }
    }
}
