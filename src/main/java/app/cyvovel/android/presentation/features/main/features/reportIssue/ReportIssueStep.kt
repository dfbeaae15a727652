/*
 * Lists the report-issue steps; each step's route is its enum constant name, such as "CATEGORY".
 */
package app.cyvovel.android.presentation.features.main.features.reportIssue

enum class ReportIssueStep {
    START,
    CATEGORY,
    LOCATION,
    TYPE,
    SUBMIT;

    companion object {
        fun ReportIssueStep.route(): String {
            return toString()
        }

        fun toRoute(step: ReportIssueStep): String = step.route()
    }
}
