/*
 * Gives Koin a recipe that builds TripsViewModel without any injected dependencies.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.trips.TripsViewModel
import org.koin.core.definition.Definition

internal val tripsViewModelDefinition: Definition<TripsViewModel> = {
    TripsViewModel()
}
