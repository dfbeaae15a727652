/*
 * Collects the details view model's effects and, on a Close effect, sends DismissCoinDetailsPopup
 * through the given coins callback. Closing the details thus closes the popup owned by the coins
 * screen; other effects are ignored while this suspends.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsContract
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsContract
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsViewModel

internal suspend fun walletNavigationCoinsDetails11(model: CoinsDetailsViewModel, onEvent: (CoinsContract.Event) -> Unit) {
                model.effects.collect { effect: CoinsDetailsContract.Effect ->
                                if (effect is CoinsDetailsContract.Effect.Close) {
                                                onEvent(CoinsContract.Event.DismissCoinDetailsPopup)
                                            }
                            }
            }
