package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.users.usecases.GetSupportedPaymentMethods
import app.cyvovel.android.presentation.features.signup.features.payment.SignupPaymentMethodViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The payment-method step's view model of the legacy sign-up, with its use case from the scope. */
internal object SignupPaymentMethodViewModelDefinition : Function2<Scope, ParametersHolder, SignupPaymentMethodViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): SignupPaymentMethodViewModel =
        SignupPaymentMethodViewModel(scope.get<GetSupportedPaymentMethods>())
}
