/*
 * Contract for marking end-trip steps finished from a status, emitting the updated list, and
 * reporting whether the third step is done.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus

import kotlinx.coroutines.flow.Flow

interface EndTripStepAnimationManager {
    suspend fun updateSteps(
        steps: List<EndTripContract.StepPresentation>,
        endTripStatus: EndTripStatus,
    ): Flow<List<EndTripContract.StepPresentation>>

    val isThirdStepDone: Boolean
}
