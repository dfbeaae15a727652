/*
 * Gives Koin a recipe for PastTripsViewModel, resolving its two constructor arguments by type when
 * created.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.trips.pastTrips.PastTripsViewModel
import org.koin.core.definition.Definition

internal val pastTripsViewModelDefinition: Definition<PastTripsViewModel> = {
    PastTripsViewModel(
            get(),
            get()
    )
}
