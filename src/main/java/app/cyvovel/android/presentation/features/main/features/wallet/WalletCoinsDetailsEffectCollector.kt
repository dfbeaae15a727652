/*
 * Pops the current destination through the main actions when a Close effect arrives, and ignores
 * every other effect. emit only delegates to handleEffect, so the collector can be passed straight
 * to a flow's collect.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsContract

import kotlinx.coroutines.flow.FlowCollector

internal class WalletCoinsDetailsEffectCollector(private val actions: MainActions) : FlowCollector<CoinsDetailsContract.Effect> {
        override suspend fun emit(value: CoinsDetailsContract.Effect): Unit = handleEffect(value)

        suspend fun handleEffect(effect: CoinsDetailsContract.Effect) {
                                // Close is matched by equality, not by type, so only that exact
                                // instance triggers the pop.
                                if (effect == CoinsDetailsContract.Effect.Close) {
                                                actions.pop.invoke()
                                            }
                            }
    }
