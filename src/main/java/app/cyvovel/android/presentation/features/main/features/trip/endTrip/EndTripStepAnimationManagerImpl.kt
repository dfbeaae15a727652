/*
 * Marks the three end-trip steps finished one at a time as the status advances, keeping progress
 * in flags that last across calls.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EndTripStepAnimationManagerImpl : EndTripStepAnimationManager {
    /**
     * These flags live as long as the instance, so a step once marked finished stays finished on
     * later calls.
     */
    private var firstStepDone = false
    private var secondStepDone = false
    private val stepDelay = 300L

    override var isThirdStepDone: Boolean = false

    /**
     * The flow is cold: the checks and delays run only when it is collected, and each collection
     * emits one list.
     */
    override suspend fun updateSteps(
        steps: List<EndTripContract.StepPresentation>,
        endTripStatus: EndTripStatus,
    ): Flow<List<EndTripContract.StepPresentation>> = flow {
        val updatedSteps = steps.toTypedArray().apply {
            // At most one step is completed per update; the later steps wait a short delay first
            if (endTripStatus.passedServiceAreaChecks == true && !firstStepDone) {
                firstStepDone = true
            } else if (firstStepDone && endTripStatus.passedProviderChecks == true && !secondStepDone) {
                delay(stepDelay)
                secondStepDone = true
            } else if (secondStepDone && endTripStatus.finishedAt != null && !isThirdStepDone) {
                delay(stepDelay)
                isThirdStepDone = true
            }

            // Writes indexes 0 to 2, so steps needs at least three entries; any further entries
            // pass through unchanged.
            this[0] = this[0].copy(isFinished = firstStepDone)
            this[1] = this[1].copy(isFinished = secondStepDone)
            this[2] = this[2].copy(isFinished = isThirdStepDone)
        }.toList()

        emit(updatedSteps)
    }
}
