package app.cyvovel.android.presentation.features.trips

import app.cyvovel.android.domain.features.users.models.Coin
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.localizedStringByKey

// Counts the coins per source and pairs each count with the localized label of that source
fun List<Coin>.buildCoinSourceGroups(
    keyPrefix: String,
    tripStartTime: String?,
    minMinutesDriven: Int?
) = mapOf(
    "min_driving_minutes" to (minMinutesDriven?.toString() ?: "-"),
    "trip_date" to tripStartTime?.formatDateWithFallback().orEmpty()
).let { arguments ->
    this
        .groupingBy { it.source }
        .eachCount()
        .map {
            // Each pair holds the count first and then the label for key keyPrefix +
            // "coin_source_" + source, filled with the shared trip arguments.
            it.value to localizedStringByKey(keyPrefix + "coin_source_" + it.key, arguments)
        }
}
