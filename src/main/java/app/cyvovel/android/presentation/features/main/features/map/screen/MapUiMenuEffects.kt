/*
 * Turns the menu view model's effect stream into navigation and screen actions on the map.
 * collectMenuEffects builds one MapUiMenuEffects from the supplied callbacks and collects
 * model.effects into it, suspending for as long as the caller's coroutine keeps collecting. Each
 * effect type is handled in its own branch and goes to one of several targets: MainActions routes
 * and URIs, ComposeMainActions for trips and account pages, a custom tab for the FAQ, the error
 * callback, the menu close callback, or the map's event handler. The collector keeps no state of
 * its own beyond the callbacks it is given at construction.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context

import androidx.navigation.NavOptions

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.openCustomTab
import app.cyvovel.android.presentation.features.account.AccountPage
import app.cyvovel.android.presentation.features.main.ComposeMainActions
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.menu.MenuContract
import app.cyvovel.android.presentation.features.main.features.menu.MenuScreenViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract
import app.cyvovel.android.presentation.features.main.features.wallet.WalletNavigation
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.PromoClaimNavigation

import kotlinx.coroutines.flow.FlowCollector

/** Collects the menu's effects and hands each of them to [MapUiMenuEffects]. */
internal suspend fun collectMenuEffects(
    model: MenuScreenViewModel,
    showError: (Failure) -> Unit,
    mainActions: MainActions,
    context: Context,
    closeMenu: () -> Unit,
    onVehicleDetailsEvent: (VehicleDetailsContract.Event) -> Unit,
    composeMainActions: ComposeMainActions,
    onMapEvent: (MapViewContract.Event) -> Unit
) {
    // collect does not return until the flow ends or the calling coroutine is cancelled. Effects
    // are handled one at a time, in the order they are emitted, because each emit finishes before
    // the next value is taken.
    model.effects.collect(
        MapUiMenuEffects(
            showError,
            mainActions,
            context,
            closeMenu,
            onVehicleDetailsEvent,
            composeMainActions,
            onMapEvent
        )
    )
}

/** Routes each menu effect to navigation, the map or the error handler. */
internal class MapUiMenuEffects(
    internal val showError: (Failure) -> Unit,
    internal val mainActions: MainActions,
    internal val context: Context,
    internal val closeMenu: () -> Unit,
    internal val onVehicleDetailsEvent: (VehicleDetailsContract.Event) -> Unit,
    internal val composeMainActions: ComposeMainActions,
    internal val onMapEvent: (MapViewContract.Event) -> Unit
) : FlowCollector<MenuContract.Effect> {

    /**
     * Runs on the collecting coroutine once for each effect. Support gets its source and vehicle
     * type as strings through toString, and the vehicle type is null when absent. Trips and promo
     * redeem pass null for their optional argument. Only the signup route is given explicit
     * NavOptions, which are freshly built with default settings.
     */
    override suspend fun emit(value: MenuContract.Effect) {
        // Effect types without a branch fall through to else and are dropped silently. The three
        // wallet effects differ only in the WalletContract.Tab name they pass to walletUri.
        // Invoices and payment methods both open an account page with true as the second argument.
        when (value) {
            is MenuContract.Effect.ShowError -> showError(value.failure)
            is MenuContract.Effect.ShowProBenefits -> mainActions.navigateTo(mainActions.checkProBenefitsUri())
            is MenuContract.Effect.ShowProSubscriptionDetails ->
                mainActions.navigateTo(mainActions.checkProSubscriptionUri())
            is MenuContract.Effect.ShowSupport -> mainActions.navigateTo(
                mainActions.supportScreenUri(
                    value.source.toString(),
                    value.vehicleId,
                    value.tripId,
                    value.vehicleType?.toString()
                )
            )
            is MenuContract.Effect.ShowFaq -> {
                // The FAQ address comes from string resources, so it can vary with the device's
                // resource configuration, and it is opened as is.
                val url = context.getString(R.string.faq_url)
                context.openCustomTab(url)
            }
            is MenuContract.Effect.LogOut -> {
                // Log out is the only branch that fires two callbacks. The menu closes first, and
                // only then is the authorization refresh, built with false, sent to the vehicle
                // details handler.
                closeMenu()
                onVehicleDetailsEvent(VehicleDetailsContract.Event.OnAuthorizationRefresh(false))
            }
            is MenuContract.Effect.OpenSettings -> mainActions.navigateTo(mainActions.settingsRoute())
            is MenuContract.Effect.ProceedWithSignup ->
                mainActions.navigateTo(mainActions.signupRoute(), NavOptions.Builder().build())
            is MenuContract.Effect.ShowTrips -> composeMainActions.navigateToTrips(null)
            is MenuContract.Effect.ShowPromo -> mainActions.navigateTo(
                WalletNavigation.walletUri(WalletContract.Tab.PROMOS.toString())
            )
            is MenuContract.Effect.ShowCoins -> mainActions.navigateTo(
                WalletNavigation.walletUri(WalletContract.Tab.COINS.toString())
            )
            is MenuContract.Effect.ShowInvoices -> composeMainActions.navigateToAccount(AccountPage.INVOICES, true)
            is MenuContract.Effect.ShowPaymentMethods ->
                composeMainActions.navigateToAccount(AccountPage.PAYMENT_REVIEW, true)
            is MenuContract.Effect.ShowTutorial ->
                mainActions.navigateTo(mainActions.howItWorksUri())
            is MenuContract.Effect.OnPromoRedeemClicked ->
                mainActions.navigateTo(PromoClaimNavigation.buildRoute(null))
            is MenuContract.Effect.ShowParkingScore -> mainActions.navigateTo(mainActions.parkingReviewsUri())
            is MenuContract.Effect.ShowRideCredits ->
                mainActions.navigateTo(mainActions.walletTransactionsUri())
            is MenuContract.Effect.SharePromo -> mainActions.navigateTo(
                WalletNavigation.walletUri(WalletContract.Tab.INVITE.toString())
            )
            is MenuContract.Effect.ShowAlchogolLock -> mainActions.navigateTo(mainActions.alcoholLockUri())
            is MenuContract.Effect.CloseMenu -> closeMenu()
            is MenuContract.Effect.ShowPlannedReservations ->
                onMapEvent(MapViewContract.Event.OnPlannedReservationClicked)
            else -> Unit
        }
    }
}
