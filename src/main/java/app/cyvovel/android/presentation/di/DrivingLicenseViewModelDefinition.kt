package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.users.usecases.ConfirmLicenseVerfication
import app.cyvovel.android.domain.features.users.usecases.GetIxsafenSdkToken
import app.cyvovel.android.presentation.features.signup.features.driversLicense.DrivingLicenseViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The licence steps' view model of the legacy sign-up, with its use cases from the scope. */
internal object DrivingLicenseViewModelDefinition : Function2<Scope, ParametersHolder, DrivingLicenseViewModel> {
    override fun invoke(scope: Scope, ph: ParametersHolder): DrivingLicenseViewModel =
        DrivingLicenseViewModel(scope.get<ConfirmLicenseVerfication>(), scope.get<GetIxsafenSdkToken>())
}
