/*
 * Collects promos effects while the calling coroutine runs. For each ClaimPromoCode effect it
 * navigates, with the given options, to PromoClaimNavigation's route template. Nothing from the
 * effect itself goes into the route, and other effects are ignored.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.navigation.NavOptions

import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.PromoClaimNavigation

internal suspend fun walletNavigationPromos1(model: PromosViewModel, actions: MainActions, options: NavOptions) {
        model.effects.collect { effect: PromosContract.Effect -> if (effect is PromosContract.Effect.ClaimPromoCode) { actions.navigateTo(PromoClaimNavigation.routeTemplate(), options) } }
    }
