/*
 * Wraps a NavHostController in ready-made callbacks that move the report-issue flow to each step's
 * route. It also has one call that builds a query-string route for the issue selection screen.
 * Step routes come from ReportIssueStep.route().
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue

import android.net.Uri
import androidx.navigation.NavHostController
import app.cyvovel.android.presentation.features.main.features.reportIssue.ReportIssueStep.Companion.route

class ReportIssueActions(val navController: NavHostController) {
    val onToLocation: () -> Unit = {
        navController.navigate(ReportIssueStep.LOCATION.route())
    }

    val onToCategory: () -> Unit = {
        navController.navigate(ReportIssueStep.CATEGORY.route())
    }

    val onToType: () -> Unit = {
        navController.navigate(ReportIssueStep.TYPE.route())
    }

    val onToSubmit: () -> Unit = {
        navController.navigate(ReportIssueStep.SUBMIT.route())
    }

    private val onPop: () -> Boolean = {
        navController.popBackStack()
    }

    /**
     * Null arguments are left out of the URI. For example, category "road" with a null subcategory
     * gives "issue-selection?selectedCategory=road", and two nulls give the bare path.
     */
    private fun selectionUri(
        selectedCategory: String?,
        selectedSubCategory: String?
    ): Uri {

        val uriBuilder = Uri.Builder()
        uriBuilder.path("issue-selection")


        selectedCategory?.let {
            uriBuilder.appendQueryParameter("selectedCategory", it)
        }

        selectedSubCategory?.let {
            uriBuilder.appendQueryParameter("selectedSubCategory", it)
        }

        return uriBuilder.build()
    }

    fun navigateToSelection(
        selectedCategory: String? = null,
        selectedSubCategory: String? = null
    ) {
        // The null second argument means no NavOptions, so this is a plain push onto the back
        // stack.
        navController.navigate(
            selectionUri(selectedCategory, selectedSubCategory).toString(),
            null
        )

    }
}
