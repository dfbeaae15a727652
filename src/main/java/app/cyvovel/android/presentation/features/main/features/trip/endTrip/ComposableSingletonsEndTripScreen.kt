/*
 * Holds two composable lambdas that draw the end-trip UI from fixed data and ignore every event:
 * one draws the whole screen with three steps, and the other draws a single step. Kotlin builds
 * both when the object is first accessed, and every caller then shares the same instances.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable
import app.cyvovel.android.R

/**
 * Static lambda holders (same idea as `ComposableSingletons`).
 */
internal object ComposableSingletonsEndTripScreen {
    /**
     * The State gets three steps in a fixed order, each with isHelmetStep false, and onEvent
     * discards every event it receives.
     */
    @JvmField
    val lambda1: @Composable () -> Unit =
        {
            EndTripScreen(
                state = EndTripContract.State(
                    steps = listOf(
                        EndTripContract.StepPresentation(
                            iconRes = R.drawable.ic_distance_location,
                            title = "Checking the service area...",
                            isHelmetStep = false,
                        ),
                        EndTripContract.StepPresentation(
                            iconRes = R.drawable.ic_end_trip_step_helmet,
                            title = "Counting helmets...",
                            isHelmetStep = false,
                        ),
                        EndTripContract.StepPresentation(
                            iconRes = R.drawable.ic_time,
                            title = "Ending ride at 12 min...",
                            isHelmetStep = false,
                        ),
                    ),
                ),
                onEvent = {},
            )
        }

    /**
     * Draws only one step, the first entry used in lambda1, passed with index 1 and
     * isCompletedStep false, so only the not-completed form of the step is shown.
     */
    @JvmField
    val lambda2: @Composable () -> Unit =
        {
            showEndTripStep(
                index = 1,
                step = EndTripContract.StepPresentation(
                    iconRes = R.drawable.ic_distance_location,
                    title = "Checking the service area...",
                    isHelmetStep = false,
                ),
                isCompletedStep = false,
            )
        }
}
