/*
 * Gives Koin a recipe building AutocompleteViewModel, which takes no dependencies from the
 * container.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.autocomplete.AutocompleteViewModel
import org.koin.core.definition.Definition

internal val autocompleteViewModelDefinition: Definition<AutocompleteViewModel> = {
    AutocompleteViewModel()
}
