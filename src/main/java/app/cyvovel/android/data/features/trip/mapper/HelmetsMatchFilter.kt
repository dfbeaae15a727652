package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.TripHelmetEntity

internal object HelmetsMatchFilter {
    // A missing value counts as a match; only an explicit false does not.
    operator fun invoke(it: TripHelmetEntity) = it.helmetsMatch != false
}
