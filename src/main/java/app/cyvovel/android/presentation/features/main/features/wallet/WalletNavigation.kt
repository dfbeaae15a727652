/*
 * Builds the wallet feature's composable screens and registers its three navigation routes. Each
 * content function gets a view model from Koin and starts collecting that view model's effects in
 * a LaunchedEffect. It then renders the screen from the collected state and passes handleEvent as
 * the event sink. The graph extension maps the wallet, coins-details and coins-reward route
 * strings, derived from the Uri helpers below, to their graph classes with slide transitions.
 * Navigation targets built from the same helpers therefore stay in step with the registered
 * routes.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.EaseOutCirc
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navOptions
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsScreen
import app.cyvovel.android.presentation.features.main.features.wallet.coins.CoinsViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteScreen
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteScreenContract
import app.cyvovel.android.presentation.features.main.features.wallet.invite.InviteViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosScreen
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosViewModel
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsContract
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.coinsDetailsScreen
import app.cyvovel.android.presentation.features.main.features.wallet.ride_details.CoinsDetailsViewModel
import org.koin.androidx.compose.getViewModel

object WalletNavigation {
    @Composable
    internal fun CoinsContent(actions: MainActions, navOptions: NavOptions) {
        val context = LocalContext.current

        val viewModel: CoinsViewModel = getViewModel()

        // Keyed on Unit, so the effect starts once when this content enters composition and its
        // coroutine is cancelled when it leaves, which also ends effect collection.
        LaunchedEffect(Unit) {
            // The collector captures the current context and navOptions, and effects are handled
            // one at a time in the order the view model emits them.
            viewModel.effects.collect(CoinsEffectCollector(actions, context, navOptions))
        }

        // collectAsState recomposes CoinsScreen on every new state value.
        val state by viewModel.state.collectAsState()
        CoinsScreen(
            state = state,
            onEvent = viewModel::handleEvent,
            coinDetails = walletNavigationCoins3(viewModel))
    }

    @Composable
    internal fun InvitesContent() {
        val context = LocalContext.current
        val viewModel: InviteViewModel = getViewModel()
        LaunchedEffect(Unit) {
            // SharePromoCode is the only effect handled here; it passes the code and the already
            // formatted reward amount on to sharePromoCode.
            viewModel.effects.collect { effect ->
                when (effect) {
                    is InviteScreenContract.Effect.SharePromoCode ->
                        sharePromoCode(context, effect.code, effect.formattedRewardAmount)
                }
            }
        }
        val state by viewModel.state.collectAsState()

        InviteScreen(state = state, onEvent = viewModel::handleEvent)
    }

    @Composable
    internal fun PromosContent(actions: MainActions, navOptions: NavOptions) {
        val viewModel: PromosViewModel = getViewModel()
        // Runs inside the launched coroutine, so whatever the call does is cancelled together with
        // this content.
        LaunchedEffect(Unit) {
            walletNavigationPromos1(viewModel, actions, navOptions)
        }
        val state by viewModel.state.collectAsState()

        PromosScreen(state = state, onEvent = viewModel::handleEvent)
    }

    @Composable
    fun CoinsDetailsContent(onCoinsScreenEvent: (CoinsDetailsContract.Event) -> Unit) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Obtained inside the outer Box, so the details view model is resolved in the same
            // composition that renders the sheet.
            val viewModel: CoinsDetailsViewModel = getViewModel()
            LaunchedEffect(Unit) {
                // Only the close (a close click or the sheet's dismissal) is forwarded to the caller.
                viewModel.effects.collect {
                    // Every effect other than Close falls through to the empty branch and is
                    // ignored.
                    when (it) {
                        is CoinsDetailsContract.Effect.Close ->
                            onCoinsScreenEvent.invoke(CoinsDetailsContract.Event.OnCloseClicked)

                        else -> {}
                    }
                }
            }
            // A full-size container with a bottom-aligned, full-width child keeps the details
            // content anchored to the bottom edge.
            Box(modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)) {
                val state by viewModel.state.collectAsState()
                coinsDetailsScreen(
                    state = state,
                    onEvent = viewModel::handleEvent
                )
            }
        }

    }

    /**
     * A getter, so each read builds a new Uri. With only a path set, toString gives CoinsReward,
     * which is the route string registered in graph.
     */
    val coinsRewardUri: Uri get() = Uri.Builder().path("CoinsReward").build()

    /**
     * As with coinsRewardUri, toString yields the bare path CoinsDetails used as the route.
     */
    val coinsDetailsUri: Uri get() = Uri.Builder().path("CoinsDetails").build()

    /**
     * For a tab value abc the result prints as Wallet?tab=abc. The builder percent-encodes
     * reserved characters in the value.
     */
    fun walletUri(tab: String): Uri = Uri.Builder()
        .path("Wallet")
        .appendQueryParameter("tab", tab)
        .build()

    // Route pattern with the tab argument as placeholder
    fun defaultWalletUri(): Uri = walletUri("{tab}")

    /**
     * Registers the three destinations. Each route string comes from the Uri helpers, so changing
     * a path there changes the route that navigation must target.
     */
    fun NavGraphBuilder.graph(mainActions: MainActions) {
        composable(
            route = defaultWalletUri().toString(),
            arguments = listOf(
                navArgument("tab") {
                    // The tab query value is delivered to the destination as a string argument.
                    type = NavType.StringType
                },
            ),
            enterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(easing = EaseOutCirc)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween()
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween()
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween()
                )
            },
        ) {
            // The graph object receives the animated content scope (this) and the back stack entry
            // (it), from which the tab argument can be read.
            WalletScreenGraph(mainActions).renderScreen(this, it)
        }
        composable(
            route = coinsDetailsUri.toString(),
            enterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(easing = EaseOutCirc)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween()
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween()
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween()
                )
            },
        ) {
            // This route takes no arguments, so the back stack entry carries nothing beyond the
            // route itself.
            WalletCoinsDetailsGraph(mainActions).showContent(this, it)
        }
        composable(
            route = coinsRewardUri.toString(),
            enterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = tween(easing = EaseOutCirc)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween()
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    animationSpec = tween()
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                )
            },
        ) {
            // Like the other routes, a new graph object is created each time this destination's
            // content is composed.
            WalletCoinRewardGraph(mainActions).showContent(this, it)
        }
    }

    /**
     * Shares a promo message through the system share sheet. No result is returned, and nothing is
     * reported when no activity is found.
     */
    internal fun sharePromoCode(context: Context, promoCode: String, amount: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            // The shared text comes from a localized template filled by name: promocode takes the
            // code and amount takes the formatted reward.
            putExtra(
                Intent.EXTRA_TEXT,
                localizedStringById(
                    R.string.promo_share_text,
                    arguments = mapOf("promocode" to promoCode, "amount" to amount)
                )
            )
            // The text/plain type limits the offered targets to apps that accept plain-text sends.
            type = "text/plain"
        }
        // Always show the chooser (if there are multiple options available)
        val shareIntent = Intent.createChooser(
            sendIntent, localizedStringById(
                R.string.wallet_share_section_title
            )
        )
        // findActivity can yield null; the safe call then skips startActivity and the share
        // silently does nothing.
        context.findActivity()?.startActivity(shareIntent)
    }
}
