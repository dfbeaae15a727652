/*
 * Gives Koin a recipe for SettingsLanguageViewModel, filling its three constructor arguments by
 * type from the container when it is requested.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.account.language.SettingsLanguageViewModel
import org.koin.core.definition.Definition

internal val settingsLanguageViewModelDefinition: Definition<SettingsLanguageViewModel> = {
    SettingsLanguageViewModel(
            get(),
            get(),
            get()
    )
}
