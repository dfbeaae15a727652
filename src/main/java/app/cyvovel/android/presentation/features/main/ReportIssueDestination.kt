/*
 * Hosts the report-issue screen as a navigation destination. composeScreen gets a
 * ReportIssueViewModel and reads the header, vehicle model and category ids from the back-stack
 * arguments. It pushes the header and ids to the view model as navigation settings. The view
 * model's effects go to a ReportIssueEffectCollector, which is given MainActions, the context and
 * the vehicle model. The screen is rendered from the collected state.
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
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.support.report.ReportIssueContract
import app.cyvovel.android.presentation.features.support.report.ReportIssueViewModel
import app.cyvovel.android.presentation.features.support.report.ReportIssueScreen
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

class ReportIssueDestination(
    private val context: Context,
    private val actions: MainActions,
) {

    @OptIn(KoinInternalApi::class)
    @Composable
    fun composeScreen(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Resolves the view model through Koin's root scope for the current store owner
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val scope = GlobalContext.get().scopeRegistry.rootScope
        // Both keys are constant nulls, so the lookup runs once while this stays in composition.
        // ViewModelProvider returns the instance already stored in the owner, if there is one.
        val viewModel = remember(null, null) {
            val vmClazz = ReportIssueViewModel::class
            val factory = getViewModelFactory(owner, vmClazz, null, null, scope = scope)
            ViewModelProvider(owner, factory).get(vmClazz.java)
        }
        val state = viewModel.state
            .collectAsState()
            .value

        val arguments = backStackEntry.arguments

        // A missing header argument falls back to the localized toolbar title. The !! throws if
        // that lookup also yields null.
        val header = (arguments?.getString("header")
            ?: localizedStringWithContext(context, R.string.report_problem_start_toolbar_title))!!
        val vehicleModel = arguments?.getString("vehicleModel")

        val selectedCategoryId = arguments?.getString("selectedCategoryId")
        val selectedSubcategoryId = arguments?.getString("selectedSubcategoryId")

        val navigationSettings = ReportIssueContract.NavigationSettings(
            header = header,
            selectedCategoryId = selectedCategoryId,
            selectedSubcategoryId = selectedSubcategoryId,
        )

        // This runs on every recomposition, not only the first, so the settings are handed to the
        // view model each time.
        viewModel.setNavigationSettings(navigationSettings)

        // Keyed on Unit, so collection starts once when the destination enters composition and is
        // cancelled when it leaves.
        LaunchedEffect(Unit) {
            viewModel.effects.collect(
                ReportIssueEffectCollector(
                    actions = actions,
                    context = context,
                    vehicleModel = vehicleModel,
                )
            )
        }
        ReportIssueScreen(state, viewModel::handleEvent)
    }
}
