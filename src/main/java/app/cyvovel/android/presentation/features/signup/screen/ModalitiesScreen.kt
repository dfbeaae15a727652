/*
 * Hosts the modalities signup step: it gets a ModalitiesViewModel from Koin's root scope, draws
 * ModalitiesUI from that view model's state and sends UI events back to handleEvent. One-off
 * effects are collected separately. They become navigation to the phone or promo step, both
 * passing onBack along, or an error dialog when saving a modality fails.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesContract
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesViewModel
import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesUI

import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

@Suppress("FunctionName")
internal class ModalitiesScreen(
    private val controller: NavHostController,
    private val onBack: () -> Unit,
) {

    @OptIn(KoinInternalApi::class)
    @Composable
    fun renderModalitiesScreen(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Throws IllegalStateException with this message when the composition has no owner, since
        // the view model needs a store to live in.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // GlobalContext.get() needs Koin to be started already, and the factory below resolves the
        // view model's dependencies from this root scope.
        val rootScope = GlobalContext.get().scopeRegistry.rootScope

        // keyed on the (absent) qualifier and parameters
        val viewModel: ModalitiesViewModel = remember(null, null) {
            // The provider returns the instance the owner already holds for this class, so one
            // view model per owner survives recompositions.
            ViewModelProvider(
                viewModelStoreOwner,
                getViewModelFactory(
                    viewModelStoreOwner,
                    ModalitiesViewModel::class,
                    null,
                    null,
                    scope = rootScope,
                ),
            ).get(ModalitiesViewModel::class.java)
        }

        val state by viewModel.state.collectAsState()
        val context = LocalContext.current

        // Keyed on the effects flow, so collection runs while the screen is in composition and is
        // cancelled when it leaves. It restarts only if the view model exposes a different flow
        // instance.
        LaunchedEffect(viewModel.effects) {
            viewModel.effects.collect { effect ->
                when (effect) {
                    is ModalitiesContract.Effect.NavigateToPhoneScreen -> {
                        controller.navigateToNextStep(
                            SignupScreenViewModel.SignupStepData(SignupStep.PHONE),
                            onBack,
                        )
                    }

                    is ModalitiesContract.Effect.NavigateToPromo -> {
                        controller.navigateToNextStep(
                            SignupScreenViewModel.SignupStepData(SignupStep.PROMO),
                            onBack,
                        )
                    }

                    is ModalitiesContract.Effect.ShowUpdateModalityError -> {
                        // The positive button has an empty listener, so the dialog only reports
                        // the failure and no navigation happens.
                        context.showDialog(
                            title = localizedStringById(R.string.general_error_title_failure),
                            message = localizedStringById(R.string.signup_modalities_error_saving),
                            positiveClickListener = {},
                        )
                    }
                }
            }
        }

        ModalitiesUI(
            state = state,
            onEvent = viewModel::handleEvent,
        )
    }
}
