/*
 * Registers the promo-claim screen in a Compose navigation graph and builds its routes as URIs
 * with an optional "code" query parameter. The destination gets a PromoClaimViewModel and hands it
 * any code from the route once. It then collects the view model's effects for as long as the entry
 * stays composed, turning each into a pop, a keyboard or focus action, or a move to the success
 * screen. The success navigation drops this screen from the back stack.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos.claim

import android.net.Uri
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navOptions
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.enterFromLeft
import app.cyvovel.android.presentation.features.main.exitToRight
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.succeed.PromoClaimSucceedNavigation
import org.koin.androidx.compose.getViewModel

object PromoClaimNavigation {
    // Route pattern with a "{code}" placeholder for the optional nav argument
    fun routeTemplate(): Uri {
        return buildRoute(code = "{code}")
    }

    fun buildRoute(
        code: String?,
    ): Uri {
        val uriBuilder = Uri.Builder()
            .path("claim-promo")

        // A null code leaves out the query parameter, so the route is just the "claim-promo" path.
        // A code such as "ABC" yields "claim-promo?code=ABC".
        code?.let {
            uriBuilder.appendQueryParameter(
                "code",
                code
            )
        }

        return uriBuilder.build()
    }

    fun NavGraphBuilder.addToGraph(
        mainActions: MainActions
    ) {
        composable(
            route = routeTemplate().toString(),
            arguments = listOf(
                navArgument("code") {
                    // Nullable lets the route match without a code, and the argument then reads
                    // back as null.
                    nullable = true
                }
            ),
            enterTransition = {
                enterFromLeft()
            },
            exitTransition = {
                exitToRight()
            },
            popEnterTransition = {
                enterFromLeft()
            },
            popExitTransition = {
                exitToRight()
            }
        ) { navBackStackEntry ->
            val viewModel = getViewModel<PromoClaimViewModel>()
            val screenState by viewModel.state.collectAsState()

            // remember keeps one FocusRequester across recompositions, so the instance given to
            // the screen is the one that FocusInput targets.
            val codeFocusRequester = remember { FocusRequester() }
            val softwareKeyboardController = LocalSoftwareKeyboardController.current

            // The Unit key starts this block once when the entry enters composition, not on each
            // recomposition. The block is cancelled when the entry leaves.
            LaunchedEffect(
                Unit
            ) {
                // setCode runs before collection starts because collect below suspends until
                // cancellation, so anything placed after it would never run.
                viewModel.setCode(
                    code = navBackStackEntry.arguments?.getString("code")
                )

                viewModel.effects.collect { effect ->
                    when (effect) {
                        is PromoClaimContract.Effect.GoBack -> mainActions.pop()
                        is PromoClaimContract.Effect.HideKeyboard -> softwareKeyboardController?.hide()
                        is PromoClaimContract.Effect.FocusInput -> codeFocusRequester.requestFocus()
                        is PromoClaimContract.Effect.ShowKeyboard -> softwareKeyboardController?.show()
                        is PromoClaimContract.Effect.ShowPromoCoreRedeemSuccess -> {
                            mainActions.navigateTo(
                                uri = PromoClaimSucceedNavigation.buildUri(
                                    title = effect.promo.title?.let { titleRef ->
                                        localizedStringById(
                                            titleRef.first.toInt(),
                                            titleRef.second.toMap()
                                        )
                                    }.orEmpty(),
                                    description = localizedStringById(
                                        R.string.promo_validity_description,
                                        mapOf(
                                            "cities" to effect.promo.cities,
                                            "modalities" to effect.promo.modalities.joinToString(", ") {
                                                // Each modality is a localization key, and the
                                                // results are joined with ", ". For example, two
                                                // modalities give "first, second".
                                                localizedStringByKey(it)
                                            },
                                            "amount" to localizedStringByKey(effect.promo.amount),
                                        )
                                    ),
                                    ridesLeft = effect.promo.usesLeft,
                                    validUntil = effect.promo.validToShort
                                ),
                                options = navOptions {
                                    // Inclusive pop removes the claim screen as well, so going
                                    // back from the success screen skips the claim form.
                                    popUpTo(routeTemplate().toString()) {
                                        inclusive = true
                                    }
                                }
                            )
                        }
                    }
                }
            }

            // The screen receives the focus requester the effects target and sends its events
            // straight to the view model.
            ClaimPromoScreen(
                state = screenState,
                focusRequester = codeFocusRequester,
                onEvent = viewModel::handleEvent
            )
        }
    }
}
