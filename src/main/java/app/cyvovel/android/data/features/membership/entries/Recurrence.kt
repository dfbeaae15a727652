/*
 * Membership recurrence options, each paired with its lowercase snake_case string parameter.
 */
package app.cyvovel.android.data.features.membership.entries

enum class Recurrence(val subscriptionRecurrenceParameter: String) {
    FREE_TRIAL_WEEK("free_trial_week"),
    MONTHLY("monthly"),
    BI_YEARLY("bi_yearly"),
    YEARLY("yearly")
}
