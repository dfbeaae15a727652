/*
 * Adapts the invite view model into a callback: calling the instance passes each
 * InviteScreenContract event unchanged to its handleEvent.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteScreenContract
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteViewModel

internal class WalletNavigationInvites2(private val viewModel: InviteViewModel) : (InviteScreenContract.Event) -> Unit {
                                override fun invoke(event: InviteScreenContract.Event) { viewModel.handleEvent(event) }
                            }
