/*
 * Assembles the SignupScreenViewModel for Koin by resolving all twenty-two constructor arguments
 * from the scope passed to invoke; the lookups run top to bottom, and the first missing binding
 * aborts construction with a Koin exception.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.signup.screen.SignupScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SignupScreenViewModelDefinition : Function2<Scope, ParametersHolder, SignupScreenViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): SignupScreenViewModel {
        // Each get is typed by its named parameter, so a new constructor parameter without a
        // default needs a matching line here.
        return SignupScreenViewModel(
            locale = scope.get(),
            registerUser = scope.get(),
            setUserInfo = scope.get(),
            confirmSignup = scope.get(),
            getUser = scope.get(),
            addReferralCode = scope.get(),
            getSupportedPaymentMethods = scope.get(),
            createPaymentProfile = scope.get(),
            getSupportedCountries = scope.get(),
            getPaymentProfile = scope.get(),
            getAddressCompletion = scope.get(),
            setUserAddress = scope.get(),
            getIxsafenSdkToken = scope.get(),
            confirmLicenseVerfication = scope.get(),
            resendSignupCode = scope.get(),
            clearUserInfo = scope.get(),
            discountMapper = scope.get(),
            promoRepository = scope.get(),
            cityRepository = scope.get(),
            shuttelHelper = scope.get(),
            checkDatabase = scope.get(),
            walletRepository = scope.get(),
        )
    }
}
