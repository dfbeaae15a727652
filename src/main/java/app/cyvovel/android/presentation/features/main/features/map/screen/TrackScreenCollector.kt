/*
 * Sends one map screen tracking event when the vehicle list is first non-null, reporting the
 * smallest known vehicle distance with the day and hour given at construction.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.getTracking

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take

/**
 * Tracks the map screen event with the closest vehicle distance.
 */
class TrackScreenCollector(
    private val model: MapViewModel,
    private val dayOfWeek: Int,
    private val hourOfDay: Int
) {
    suspend fun trackScreen() {
        // filterNotNull with take(1) makes trackScreen suspend until a non-null list arrives, then
        // return after tracking it once.
        val collectFlow = model.vehiclesFlow.filterNotNull()
            .take(1)
        collectFlow.collect { vehicles ->
            val minDistance = listOf(*vehicles.toTypedArray())
                .filter { it.distance != null }
                .sortedBy { it.distance }
                .firstOrNull()
                ?.distance
            getTracking().track(
                TrackingEvent.instance.mapScreen,
                Pair("dts", minDistance),
                Pair("day_of_week", dayOfWeek),
                Pair("hour_of_day", hourOfDay)
            )
        }
    }
}
