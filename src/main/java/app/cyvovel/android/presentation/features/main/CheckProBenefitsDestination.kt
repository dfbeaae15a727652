/*
 * Binds the pro-benefits route to its view model. One coroutine turns the view model's one-off
 * effects into navigation or an error dialog. The screen draws the collected state and sends user
 * events back through handleEvent. Results come back either as new state, which recomposes the
 * screen, or as effects handled below.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavOptions
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.account.AccountPage
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsContract
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsViewModel
import app.cyvovel.android.presentation.features.pro.benefits.ProBenefitsScreen
import org.koin.androidx.compose.getViewModel

@Composable
fun AnimatedContentScope.CheckProBenefitsDestination(
    actions: MainActions,
    context: Context,
    composeActions: ComposeMainActions
) {
    // Resolved through Koin, so recompositions of this destination reuse the same view model
    // instance.
    val viewModel: CheckProBenefitsViewModel = getViewModel()

    // Keyed on Unit, this collector starts once when the destination enters composition and is
    // cancelled when it leaves, so effects are never collected twice.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is CheckProBenefitsContract.Effect.GoBack -> {
                    actions.onPopBackStack()
                }

                is CheckProBenefitsContract.Effect.ShowCheckProPurchased -> {
                    // Popping up to the benefits route inclusively removes it from the back stack,
                    // so going back from the purchased screen skips the benefits screen.
                    actions.navigateTo(
                        actions.checkProPurchasedUri(),
                        NavOptions.Builder()
                            .setPopUpTo(route = actions.checkProBenefitsUri().toString(), inclusive = true)
                            .build()
                    )
                }

                is CheckProBenefitsContract.Effect.ShowPaymentMethods -> {
                    composeActions.navigateToAccount(AccountPage.PAYMENT_ACTIVATION, true)
                }

                is CheckProBenefitsContract.Effect.ShowGeneralError -> {
                    // The positive button runs no extra code, and the user stays on this screen
                    // after the dialog.
                    context.showDialog(
                        title = localizedStringById(app.cyvovel.android.R.string.general_error_title_failure),
                        message = localizedStringById(app.cyvovel.android.R.string.general_error_message_failure),
                        positiveClickListener = {}
                    )
                }
            }
        }
    }

    // collectAsState recomposes the screen each time the view model emits a new state.
    ProBenefitsScreen(
        state = viewModel.state.collectAsState().value,
        onEvent = viewModel::handleEvent,
    )
}
