/*
 * Gives Koin a recipe for AutocompletePlaceViewModel, filling its one constructor argument by type
 * from the container.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.autocomplete.autocompletePlace.AutocompletePlaceViewModel
import org.koin.core.definition.Definition

internal val autocompletePlaceViewModelDefinition: Definition<AutocompletePlaceViewModel> = {
    AutocompletePlaceViewModel(
            get()
    )
}
