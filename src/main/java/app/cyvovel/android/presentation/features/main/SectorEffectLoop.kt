/*
 * Ties sector effects to the map: collectEffects suspends while it collects the sector view
 * model's effects flow and hands every effect to a new SectorEffectCollector. It returns only when
 * that flow completes or the caller's coroutine is cancelled.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.sectorSelection.SectorSelectionViewModel

class SectorEffectLoop(
    private val sectorSelectionViewModel: SectorSelectionViewModel,
    private val mapViewModel: MapViewModel,
    private val context: Context
) {
    suspend fun collectEffects() {
        sectorSelectionViewModel.effects.collect(
            SectorEffectCollector(
                mapViewModel = mapViewModel,
                context = context,
                sectorSelectionViewModel = sectorSelectionViewModel
            )
        )
    }
}
