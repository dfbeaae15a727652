/*
 * Hosts the wallet screen: a WalletViewModel comes from Koin, its state drives WalletScreen, and
 * its one-off effects become navigation calls on MainActions. The selected tab is kept in saveable
 * state, seeded from the back-stack "tab" argument and forwarded to the view model. It also sets
 * the pop-up target of the nav options used when navigating onward. Koin must already be started,
 * and a ViewModelStoreOwner must be provided.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.navOptions
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.context.GlobalContext

import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.PromoClaimNavigation
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class WalletScreenGraph(
	private val actions: MainActions
) {
	@Composable
	fun renderScreen(
		animatedContentScope: AnimatedContentScope,
		navBackStackEntry: NavBackStackEntry
	) {
		// Resolves the view model from Koin's root scope, scoped to the current ViewModelStoreOwner
		val owner = LocalViewModelStoreOwner.current
			?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
		val koinScope = GlobalContext.get().scopeRegistry.rootScope
		// The keys never change, so the lookup runs once per composition, and ViewModelProvider
		// returns the same instance for this owner across recompositions.
		val viewModel = remember(null, null) {
			val vmClazz = WalletViewModel::class
			val factory = getViewModelFactory(owner, vmClazz, null, null, scope = koinScope)
			ViewModelProvider(owner, factory).get(vmClazz.java)
		}
		val state by viewModel.state.collectAsState()

		// rememberSaveable keeps the tab through configuration changes, so the null check below
		// reads the argument only on first entry and never overwrites a tab picked later.
		val rememberedSelectedTab = rememberSaveable {
			mutableStateOf<WalletContract.Tab?>(null)
		}

		var selectedTab: WalletContract.Tab? by rememberedSelectedTab

		LaunchedEffect(Unit) {
			if (selectedTab == null) {
				// A "tab" string that names no Tab constant makes valueOf throw, while a missing
				// argument leaves the tab null and setTab is skipped.
				selectedTab = navBackStackEntry.arguments?.getString("tab")?.let {
					WalletContract.Tab.valueOf(it)
				}
			}

			selectedTab?.let { tab ->
				viewModel.setTab(tab)
			}
		}

		// Rebuilt on every recomposition from the current tab: it pops back to that tab's wallet
		// route and reuses a top copy of a destination instead of stacking another.
		val walletNavOptions = navOptions {
			popUpTo(
				WalletNavigation.walletUri(
					selectedTab.toString()
				).toString()
			)
			launchSingleTop = true
		}
		// The effect collector starts only once, so it reads the options through this updated
		// state to get the latest tab rather than the first one.
		val currentWalletNavOptions by rememberUpdatedState(walletNavOptions)

		LaunchedEffect(Unit) {
			viewModel.effects.collect { effect ->
				when(effect) {
					is WalletContract.Effect.Close -> {
						actions.navController.popBackStack()
					}

					is WalletContract.Effect.OpenPro -> {
						// Users with a subscription go to the subscription check route, and all
						// others go to the benefits route.
						actions.navigateTo(
							if (effect.isUserHasProSubscription) {
								actions.checkProSubscriptionUri()
							} else {
								actions.checkProBenefitsUri()
							},
							currentWalletNavOptions
						)
					}

					is WalletContract.Effect.ViewWalletHistory -> {
						actions.navigateTo(
							actions.walletTransactionsUri(),
							currentWalletNavOptions
						)
					}

					is WalletContract.Effect.ClaimPromo -> {
						actions.navigateTo(
							PromoClaimNavigation.routeTemplate(),
							currentWalletNavOptions
						)
					}
				}
			}
		}

		// A tab change updates only the local state, which reshapes the nav options on the next
		// recomposition; the view model learns a tab only from the launch effect.
		WalletScreen(
			state = state,
			onEvent = viewModel::handleEvent,
			invites = ComposableSingletonsWalletNavigation.navigationLambda,
			promos = {
				WalletNavigation.PromosContent(
					actions = actions,
					navOptions = walletNavOptions
				)
			},
			coins = {
				WalletNavigation.CoinsContent(
					actions = actions,
					navOptions = walletNavOptions
				)
			},
			onTabChanged = { newTab -> selectedTab = newTab },
		)
	}
}
