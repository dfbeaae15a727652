/*
 * Wraps the coins-details view model as a function from detail events to Unit. Each call passes
 * the event straight to handleEvent on the instance it was built with.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsContract
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsViewModel

internal class WalletNavigationCoinsDetails121(private val viewModel: CoinsDetailsViewModel) : (CoinsDetailsContract.Event) -> Unit {
                                override fun invoke(event: CoinsDetailsContract.Event) { viewModel.handleEvent(event) }
                            }
