/*
 * Gives Koin a recipe for SupportSelectTripViewModel, whose one constructor argument is resolved
 * by type when it is created.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.support.selectTrip.SupportSelectTripViewModel
import org.koin.core.definition.Definition

internal val supportSelectTripViewModelDefinition: Definition<SupportSelectTripViewModel> = {
    SupportSelectTripViewModel(
            get()
    )
}
