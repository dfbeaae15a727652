/*
 * Registers the promo-claim-succeed destination and builds the URIs that lead to it. buildUri
 * writes title, description, ridesLeft and validUntil as query parameters, and placeholderUri runs
 * the same builder to form the route pattern. On arrival, the arguments are read back and handed
 * to a Koin-provided view model, whose state drives the screen while a Close effect pops
 * navigation.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.succeed

import android.net.Uri
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.enterFromLeft
import app.cyvovel.android.presentation.features.main.exitToRight
import org.koin.androidx.compose.koinViewModel

object PromoClaimSucceedNavigation {

    /**
     * Uses the same builder as real navigations, so the route's query keys match the ones buildUri
     * writes.
     */
    fun placeholderUri(): Uri =
        buildUri(
            title = "{TITLE}",
            description = "{DESCRIPTION}",
            ridesLeft = "{RIDES_LEFT}",
            validUntil = "{VALID_UNTIL}",
        )

    /**
     * These key names must equal the navArgument names and getString keys in graph, or values
     * never reach the screen.
     */
    fun buildUri(title: String, description: String, ridesLeft: String?, validUntil: String?): Uri = Uri.Builder().apply {
        path("promo-claim-succeed")
        appendQueryParameter("TITLE", title)
        appendQueryParameter("DESCRIPTION", description)
        appendQueryParameter("RIDES_LEFT", ridesLeft)
        appendQueryParameter("VALID_UNTIL", validUntil)
    }.build()

    fun NavGraphBuilder.graph(mainActions: MainActions) {
        composable(
            route = placeholderUri().toString(),
            arguments = listOf(
                navArgument(name = "TITLE") {},
                navArgument(name = "DESCRIPTION") {},
                navArgument(name = "RIDES_LEFT") {
                    // Lets the destination open without RIDES_LEFT, in which case getString
                    // returns null for it.
                    nullable = true
                },
                navArgument(name = "VALID_UNTIL") {
                    nullable = true
                },
            ),
            enterTransition = { enterFromLeft() },
            exitTransition = { exitToRight() },
            popEnterTransition = { enterFromLeft() },
            popExitTransition = { exitToRight() },
        ) { entry ->
            val viewModel: PromoSucceedViewModel = koinViewModel()
            // Delegated state, so each new value the view model emits recomposes the screen.
            val state: PromoSucceedContract.State by viewModel.state.collectAsState()

            // A missing title or description falls back to an empty string, while the two nullable
            // arguments stay null.
            val title = entry.arguments?.getString("TITLE") ?: ""
            val description = entry.arguments?.getString("DESCRIPTION") ?: ""
            val ridesLeft = entry.arguments?.getString("RIDES_LEFT")
            val validUntil = entry.arguments?.getString("VALID_UNTIL")

            // Runs on every composition of this entry and passes the arguments just read to the
            // view model.
            viewModel.provideInitialState(
                title = title,
                description = description,
                ridesLeft = ridesLeft,
                validUntil = validUntil,
            )

            // Keyed on Unit, the collector starts once when the entry enters composition and is
            // cancelled when it leaves.
            LaunchedEffect(Unit) {
                viewModel.effects.collect { effect ->
                    when (effect) {
                        is PromoSucceedContract.Effect.Close -> mainActions.pop()
                    }
                }
            }

            viewModel.provideInitialState(
                title = title,
                description = description,
                ridesLeft = ridesLeft,
                validUntil = validUntil,
            )

            PromoSucceedScreen(
                state = state,
                onEvent = viewModel::handleEvent
            )
        }
    }

}
