/*
 * Collects invite screen effects until the calling coroutine ends. Each SharePromoCode effect
 * passes its code and formatted reward amount, together with the context, to
 * WalletNavigation.sharePromoCode.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import android.content.Context

import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteScreenContract
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteViewModel

internal suspend fun walletNavigationInvites1(model: InviteViewModel, context: Context) {
        model.effects.collect { effect ->
                when (effect) {
                                is InviteScreenContract.Effect.SharePromoCode -> WalletNavigation.sharePromoCode(context, effect.code, effect.formattedRewardAmount)
                            }
            }
    }
