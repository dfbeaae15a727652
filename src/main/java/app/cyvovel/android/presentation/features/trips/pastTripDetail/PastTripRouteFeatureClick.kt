/*
 * Sets the shared Boolean state to true when any map Feature is clicked, and ignores the feature
 * itself.
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

import androidx.compose.runtime.MutableState
import com.mapbox.geojson.Feature

private class PastTripRouteFeatureClick(
    private val state: MutableState<Boolean>,
) : (Feature) -> Unit {
    override fun invoke(feature: Feature) {
        state.value = true
    }
}
