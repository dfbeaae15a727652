/*
 * Gives Koin a recipe for PastTripDetailViewModel, resolving both constructor arguments by type
 * when it is created.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.trips.pastTripDetail.PastTripDetailViewModel
import org.koin.core.definition.Definition

internal val pastTripDetailViewModelDefinition: Definition<PastTripDetailViewModel> = {
    PastTripDetailViewModel(
            get(),
            get(),
    )
}
