/*
 * Shows the sector-selection step of a reservation and, while the step is composed, forwards the
 * sector view model's effects to the map through SectorEffectLoop.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState

import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionScreen

class SectorSelectionContent(
    private val sectorSelectionViewModel: SectorSelectionViewModel,
    private val mapViewModel: MapViewModel,
    private val context: Context
) {
    @Composable
    fun renderContent() {
        // Keyed on Unit, so collection starts once when the step enters composition and is
        // cancelled when it leaves.
        LaunchedEffect(Unit) {
            SectorEffectLoop(
                sectorSelectionViewModel = sectorSelectionViewModel,
                mapViewModel = mapViewModel,
                context = context
            ).collectEffects()
        }

        // Each new state recomposes the screen, and user events go back to the same view model.
        val sectorSelectionState = sectorSelectionViewModel.state.collectAsState()
        SectorSelectionScreen(
            state = sectorSelectionState.value,
            onEvent = SectorEventHandler(sectorSelectionViewModel)
        )
    }
}
