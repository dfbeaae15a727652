/*
 * Gives Koin a recipe for MainViewModel, where each of the fifteen get() calls resolves one
 * constructor argument by its type, so each must be registered.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.MainViewModel
import org.koin.core.definition.Definition

internal val mainViewModelDefinition: Definition<MainViewModel> = {
    MainViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
    )
}
