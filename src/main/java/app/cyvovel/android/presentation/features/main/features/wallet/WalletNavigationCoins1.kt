/*
 * Collects the coins view model's effects and turns each one into navigation or an outside
 * activity. All four completion effects lead back to the coins route opened on its transactions
 * tab. Child safety navigates inside the graph with the given options. Privacy policy and terms
 * are handed to the main actions' own callbacks. Sharing a ride code and opening support chat
 * start intents built by CreateChooser on the given context.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import android.content.Context

import androidx.navigation.NavOptions

import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsContract
import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsViewModel

internal suspend fun walletNavigationCoins1(model: CoinsViewModel, actions: MainActions, context: Context, options: NavOptions) {
        // collect suspends until the flow ends or the coroutine is cancelled. The caller must
        // therefore run this in a scope that lives only as long as the screen, or effects keep
        // being handled after it is gone.
        model.effects.collect { effect: CoinsContract.Effect ->
                when (effect) {
                                CoinsContract.Effect.PromoCodeSuccessfullyActivated,
                                is CoinsContract.Effect.CoinsWritedOff,
                                is CoinsContract.Effect.BottomSheetOperationCompleted,
                                is CoinsContract.Effect.PopupDialogOperationCompleted -> {
                                                // The tab segment is the enum name lowercased, so
                                                // Transactions becomes "transactions" and the route
                                                // is the coins route followed by "/transactions".
                                                actions.navigateTo("${Navigation.Coins.route}/${CoinsInitialTab.Transactions.name.lowercase()}", options)
                                            }
                                CoinsContract.Effect.OpenChildSafetyScreen -> actions.navigateTo(Navigation.ChildSafety.route, options)
                                // These two branches ignore the passed options and context and
                                // rely wholly on the main actions.
                                CoinsContract.Effect.OpenPrivacyPolicy -> actions.onPrivacyPolicyNavigate()
                                CoinsContract.Effect.OpenTermsAndConditions -> actions.onTermsOfUseNavigate()
                                is CoinsContract.Effect.ShareRideCode -> context.startActivity(
                                                                CreateChooser.shareText(
                                                                                text =
                                                                                                context.getString(
                                                                                                    R.string.coins_share_ride_code_message_template,
                                                                                                    effect.rideCode.value
                                                                                                )
                                                                            )
                                                            )

                                // Only the context is passed, so the chooser's content comes
                                // entirely from CreateChooser.
                                CoinsContract.Effect.OpenSupportChat -> {
                                                    context.startActivity(
                                                                    CreateChooser.sendSupportChatEmail(
                                                                                    context = context
                                                                                )
                                                                )
                                                }
                                            }
            }
    }
