/*
 * Hosts the app-icon change screen inside navigation. It gets an IconChangeViewModel through
 * Koin's view model factory, renders ChangeAppIconScreen from the model's state, and sends UI
 * events back to the model. A LaunchedEffect collects the model's effects while the composable
 * stays in composition. It turns each effect into an icon switch on the host activity, a return to
 * the map, navigation to the pro-benefits screen, or a dialog about pro.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.setAppIcon
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.features.account.icon.IconChangeContract
import app.cyvovel.android.presentation.features.account.icon.IconChangeViewModel
import app.cyvovel.android.presentation.features.account.icon.ChangeAppIconScreen
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

@OptIn(KoinInternalApi::class)
internal class IconChangeDestination(
    private val context: Context,
    private val actions: MainActions,
) {
    @Composable
    fun showIconChangeScreen(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // error throws IllegalStateException, so composing this screen with no ViewModelStoreOwner
        // in scope crashes instead of building an unscoped model.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val scope = GlobalContext.get().scopeRegistry.rootScope
        // remember keeps the same reference across recompositions, and ViewModelProvider returns
        // the instance already stored in the owner when one exists, so the model outlives
        // recreation of this composable.
        val model = remember {
            ViewModelProvider(
                viewModelStoreOwner,
                getViewModelFactory(viewModelStoreOwner, IconChangeViewModel::class, null, null, scope = scope)
            )[IconChangeViewModel::class.java]
        }
        // Because the key is Unit, collection starts once each time this enters composition and is
        // cancelled when it leaves.
        LaunchedEffect(Unit) {
            model.effects.collect { effect ->
                when (effect) {
                    is IconChangeContract.Effect.ChangeIcon -> {
                        // When no activity is found, findActivity returns null and the icon change
                        // is skipped.
                        context.findActivity()?.setAppIcon(effect.newIconId)
                    }
                    is IconChangeContract.Effect.GoBack -> {
                        // Entries above the map route are popped, keeping the map entry itself,
                        // and then the map uri is navigated to.
                        val options = NavOptions.Builder()
                            .setPopUpTo(actions.mapUri().toString(), false)
                            .build()
                        actions.navigateTo(actions.mapUri(), options)
                    }
                    is IconChangeContract.Effect.NavigateToCheckPro -> {
                        actions.navigateTo(actions.checkProBenefitsUri())
                    }
                    is IconChangeContract.Effect.ShowProNotActivatedPopup -> {
                        context.findActivity()?.let { activity ->
                            activity.showDialog(
                                title = localizedStringById(R.string.change_app_icon_no_pro_title),
                                message = localizedStringById(R.string.change_app_icon_no_pro_description, mapOf("price" to effect.price)),
                                negativeTxt = localizedStringById(R.string.change_app_icon_no_pro_cancel),
                                negativeClickListener = { },
                                positiveTxt = localizedStringById(R.string.change_app_icon_no_pro_info_button),
                                positiveClickListener = { model.handleEvent(IconChangeContract.Event.OnShowProBenefitsClicked) }
                            )
                        }
                    }
                }
            }
        }
        // Recomposes the screen with each new state value from the model.
        ChangeAppIconScreen(state = model.state.collectAsState().value, onEvent = model::handleEvent)
    }
}
