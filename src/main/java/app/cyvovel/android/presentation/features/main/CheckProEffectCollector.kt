/*
 * Turns Check Pro subscription effects into actions on the main screen. Back and close effects pop
 * the back stack, the three popup effects each show a one-button dialog with localized text, and
 * the coins effect navigates to the wallet's coins tab. The collector is handed to a flow's
 * collect, so emit runs once per effect, in the order the effects are emitted. The dialogs depend
 * on the Context resolving to an Activity.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.main.features.wallet.WalletContract
import app.cyvovel.android.presentation.features.main.features.wallet.WalletNavigation
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionContract
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper to collect Check Pro Subscription effects.
 */
class CheckProEffectCollector(
    private val actions: MainActions,
    private val context: Context
) : FlowCollector<CheckProSubscriptionContract.Effect> {
    /**
     * Each value collected from the effects flow goes straight to handleEffect, which can also be
     * called directly.
     */
    override suspend fun emit(value: CheckProSubscriptionContract.Effect) {
        handleEffect(value)
    }
    suspend fun handleEffect(effect: CheckProSubscriptionContract.Effect) {
        // Any effect type not matched below falls into the empty else branch and is dropped
        // without action.
        when (effect) {
            is CheckProSubscriptionContract.Effect.GoBack, 
            is CheckProSubscriptionContract.Effect.CloseScreen -> {
                // GoBack and CloseScreen are handled the same way: both pop the current
                // destination.
                actions.onPopBackStack()
            }
            
            is CheckProSubscriptionContract.Effect.ShowRenewedPopup -> {
                // If the Context does not resolve to an Activity, findActivity yields null and no
                // dialog is shown.
                context.findActivity()?.also { activity ->
                    val title = localizedStringWithContext(context, R.string.your_check_pro_renewed_title).uppercase()
                    val message = localizedStringWithContext(context, R.string.your_check_pro_renewed_description)
                    val confirmButton = localizedStringWithContext(context, R.string.get_pro_confirmation_check)
                    
                    // The positive button passes its value, or an empty string when that value is
                    // null, to a callback object that ignores it, so the tap triggers no further
                    // work here.
                    activity.showDialog(
                        title = title,
                        message = message,
                        positiveTxt = confirmButton,
                        positiveClickListener = { RenewedPopupDismissCallback(it.orEmpty()) },
                    )
                }
            }
            
            is CheckProSubscriptionContract.Effect.ShowCancelMembershipError -> {
                // This dialog has the same shape as the renewed popup but uses the cancel-failure
                // texts with the same confirmation label.
                context.findActivity()?.also { activity ->
                    val title = localizedStringWithContext(context, R.string.your_check_pro_cancel_failed_title)
                    val message = localizedStringWithContext(context, R.string.your_check_pro_cancel_failed_description)
                    val confirmButton = localizedStringWithContext(context, R.string.get_pro_confirmation_check)
                    
                    activity.showDialog(
                        title = title,
                        message = message,
                        positiveTxt = confirmButton,
                        positiveClickListener = { CancelFailedDismissCallback(it.orEmpty()) },
                    )
                }
            }
            
            is CheckProSubscriptionContract.Effect.ShowRenewMembershipError -> {
                // This is the same dialog again, with the renewal-failure texts and the shared
                // confirmation label.
                context.findActivity()?.also { activity ->
                    val title = localizedStringWithContext(context, R.string.your_check_pro_renew_failed_title)
                    val message = localizedStringWithContext(context, R.string.your_check_pro_renew_failed_description)
                    val confirmButton = localizedStringWithContext(context, R.string.get_pro_confirmation_check)
                    
                    activity.showDialog(
                        title = title,
                        message = message,
                        positiveTxt = confirmButton,
                        positiveClickListener = { RenewFailedDismissCallback(it.orEmpty()) },
                    )
                }
            }
            
            is CheckProSubscriptionContract.Effect.ShowCoins -> {
                // Builds the wallet URI from the COINS tab's toString value and navigates using
                // that URI's string form.
                actions.navController.navigate(
                    WalletNavigation.walletUri(WalletContract.Tab.COINS.toString()).toString()
                )
            }

            else -> {}
        }
    }
}
