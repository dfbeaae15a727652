/*
 * Builds an AddressViewModel for Koin by resolving each of its eight constructor dependencies from
 * the scope that invokes this definition.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.signup.screen.address.AddressViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddressViewModelDefinition : Function2<Scope, ParametersHolder, AddressViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): AddressViewModel {
        // Each argument is looked up by its parameter type; a type with no binding makes Koin
        // throw, so no view model is created.
        return AddressViewModel(
            stateProvider = scope.get(),
            getAddressCompletion = scope.get(),
            getUserPaymentProfilesUseCase = scope.get(),
            setUserAddress = scope.get(),
            getUserAddress = scope.get(),
            updatePaymentProfiles = scope.get(),
            networkHandler = scope.get(),
            paymentProfileToAddressMapper = scope.get()
        )
    }
}
