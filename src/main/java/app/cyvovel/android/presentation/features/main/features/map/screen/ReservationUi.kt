/*
 * Bundles the composable content for each reservation step, so a caller supplies every step's UI
 * as a lambda and renders it when that step is shown.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.Composable

/**
 * Each of the seven slots must be supplied; none has a default.
 */
data class ReservationUi(
    val dateSelection: @Composable () -> Unit,
    val passSelection: @Composable () -> Unit,
    val sectorSelection: @Composable () -> Unit,
    val summary: @Composable () -> Unit,
    val review: @Composable () -> Unit,
    val prepayment: @Composable () -> Unit,
    val confirmation: @Composable () -> Unit
)
