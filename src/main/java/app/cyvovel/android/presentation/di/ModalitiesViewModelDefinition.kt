/*
 * Constructs a ModalitiesViewModel for Koin, resolving userRepository and notificationWrapper from
 * the given scope; a missing binding makes Koin throw before the view model exists.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.signup.screen.modalities.ModalitiesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ModalitiesViewModelDefinition : Function2<Scope, ParametersHolder, ModalitiesViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): ModalitiesViewModel {
        return ModalitiesViewModel(
            userRepository = scope.get(),
            notificationWrapper = scope.get()
        )
    }
}
