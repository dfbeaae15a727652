/*
 * Keeps a single composable lambda in one object; calling it draws nothing.
 */
package app.cyvovel.android.presentation.features.main.features.trip.endTrip

import androidx.compose.runtime.Composable

@Suppress("ktlint", "detekt")
internal object ComposableSingletonsEndTripGeneralPopupsKt1 {
    val emptyPopup: @Composable (() -> Unit) = {}
}
