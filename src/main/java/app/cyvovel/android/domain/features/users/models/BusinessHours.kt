package app.cyvovel.android.domain.features.users.models

/**
 * A city's opening hours: one range per opening of a day.
 */
data class BusinessHours(
    val ranges: List<BusinessHoursRange>
)
