/*
 * Adapts the promos view model into a function type: each PromosContract event given to invoke
 * goes directly to handleEvent.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosViewModel

internal class WalletNavigationPromos2(private val viewModel: PromosViewModel) : (PromosContract.Event) -> Unit {
                                override fun invoke(event: PromosContract.Event) { viewModel.handleEvent(event) }
                            }
