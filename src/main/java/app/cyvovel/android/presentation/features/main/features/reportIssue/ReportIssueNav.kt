/*
 * Hosts the report-issue wizard as a Compose navigation graph with five steps: start, category,
 * location, subject type and submit. Each step's screen reads its list, selection and loading
 * flags from the shared ReportIssueUiState and hands user choices back through the provided
 * callbacks. Forward moves between steps are not made here but through the onNextFrom callbacks.
 * The graph itself only pops back or opens the selection step through ReportIssueActions, both on
 * the same navController.
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue

import app.cyvovel.android.presentation.common.ext.localizedStringRes
import android.net.Uri
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.main.features.reportIssue.steps.ReportIssueCategoryUi
import app.cyvovel.android.presentation.features.main.features.reportIssue.steps.ReportIssueStartUi
import app.cyvovel.android.presentation.features.main.features.reportIssue.steps.ReportIssueSubjectTypeUi
import app.cyvovel.android.presentation.features.main.features.reportIssue.steps.ReportIssueSubmitUi
import app.cyvovel.common.ui.CheckDefaultTheme

/**
 * Declared on ColumnScope so the host can use Modifier.weight, making it take the Column's
 * remaining height. Because navController has a default but is followed by required lambdas,
 * callers name the later arguments.
 */
@Composable
fun ColumnScope.ReportIssueNavGraph(
    uiState: ReportIssueViewModel.ReportIssueUiState,
    onLocationProvived: (id: String) -> Unit,
    onCategoryProvived: (id: String) -> Unit,
    onTypeProvived: (id: String) -> Unit,
    onImageUriProvided: (Uri?) -> Unit,
    navController: NavHostController = rememberNavController(),
    onNextFromLocation: () -> Unit,
    onNextFromType: () -> Unit,
    onNextFromStart: () -> Unit,
    onNextFromCategory: () -> Unit,
    onFaq: () -> Unit,
) {

    val context = LocalContext.current

    // Remembered without keys, so it keeps the navController from the first composition even if a
    // different controller is passed later.
    val reportIssueActions =
        remember {
            ReportIssueActions(
                navController
            )
        }

    // Forward moves slide the new screen in from the right edge by its full width and push the old
    // one off to the left. Pops mirror this, so back navigation slides the other way.
    NavHost(
        navController = navController, startDestination = ReportIssueStep.toRoute(
            ReportIssueStep.START
        ), modifier = Modifier
            .weight(1f)
            .fillMaxHeight(), enterTransition = {
            slideInHorizontally(
                initialOffsetX = { it },
            )
        }, exitTransition = {
            slideOutHorizontally(
                targetOffsetX = { -it },
            )
        }, popEnterTransition = {
            slideInHorizontally(
                initialOffsetX = { -it },
            )
        }, popExitTransition = {
            slideOutHorizontally(
                targetOffsetX = { it },
            )
        }) {

        // The entry screen is never skipped. Its FAQ action goes straight to the caller's onFaq.
        composable(route = ReportIssueStep.toRoute(ReportIssueStep.START)) {
            ReportIssueStartUi(
                shouldSkip = false,
                onNext = onNextFromStart,
                onFaq = onFaq,
            )
        }

        // Category and location reuse the same list screen, told apart by their data, title and
        // test-id prefix. Only this step has activateChange on, and its change action opens the
        // selection step through reportIssueActions.
        composable(route = ReportIssueStep.toRoute(ReportIssueStep.CATEGORY)) {
            ReportIssueCategoryUi(types = uiState.categories,
                selectedId = uiState.selectedCategory,
                onNext = onNextFromCategory,
                onChange = { reportIssueActions.navigateToSelection() },
                shouldSkip = false,
                activateChange = true,
                title = localizedStringRes(R.string.report_issue_type_title),
                idPrefix = "report_issue_type_",
                onTypeProvided = onCategoryProvived)
        }

        // Same screen as the category step, but without a change action, so the chosen position
        // can only be reported through onLocationProvived.
        composable(route = ReportIssueStep.toRoute(ReportIssueStep.LOCATION)) {
            ReportIssueCategoryUi(types = uiState.positions,
                selectedId = uiState.selectedPosition,
                onNext = onNextFromLocation,
                shouldSkip = false,
                activateChange = false,
                title = localizedStringRes(R.string.report_issue_damage_position_title),
                idPrefix = "report_issue_damage_position_",
                onTypeProvided = onLocationProvived)
        }

        // Here going back pops to the previous step.
        composable(route = ReportIssueStep.toRoute(ReportIssueStep.TYPE)) {
            // A subject with a null id reaches onTypeProvived as an empty string, keeping that
            // callback's parameter non-null.
            ReportIssueSubjectTypeUi(
                subjects = uiState.matchingTypes,
                selectedType = uiState.selectedSubject,
                onNext = onNextFromType,
                onPrevious = { navController.popBackStack() },
                isLoading = uiState.isLoading,
                onSubmitValue = { onTypeProvived(it.id.orEmpty()) }
            )
        }

        composable(route = ReportIssueStep.toRoute(ReportIssueStep.SUBMIT)) {

            // Sending only pops this step off the back stack, and a picked image Uri, or null,
            // goes straight to onImageUriProvided. formIsValid and canSubmit come from separate
            // state fields.
            ReportIssueSubmitUi(
                isLoading = uiState.isLoading,
                onSend = {
                           navController.popBackStack()
                },
                onImageSelected = onImageUriProvided,
                formIsValid = uiState.isValid,
                canSubmit = uiState.canReportIssue
            )
        }
    }
}

@Preview
@Composable
fun SignupNavPreview() {
    CheckDefaultTheme {
        // The Column supplies the ColumnScope the graph needs. A default ui state with no-op
        // callbacks renders the start step.
        Column {
            ReportIssueNavGraph(
                uiState = ReportIssueViewModel.ReportIssueUiState(),
                onLocationProvived = {},
                onCategoryProvived = {},
                onTypeProvived = {},
                onImageUriProvided = {},
                navController = rememberNavController(),
                onNextFromLocation = {},
                onNextFromType = {},
                onNextFromStart = {},
                onNextFromCategory = {},
                onFaq = {},
            )
        }
    }
}
