/*
 * Keeps three fixed composable lambdas that render the tire and note popups with empty callbacks,
 * so they draw without any real actions.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

internal object ComposableSingletonsEndTripNiuPopupsKt {
    val lambda1: @Composable () -> Unit = { EndTripSwapFrontTirePopup({}, {}, {}) }
    val lambda2: @Composable () -> Unit = { EndTripReplaceTireImmobilizerPopup({}, {}, {}) }
    val lambda3: @Composable () -> Unit = { EndTripAddNotePopup({}, {}) }
}
