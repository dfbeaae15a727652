/*
 * Koin factory building a ConfirmLicenseVerfication use case, resolving its one constructor
 * dependency from the scope by type.
 */
package app.cyvovel.android.data.di

import app.cyvovel.android.domain.features.users.usecases.ConfirmLicenseVerfication

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfirmLicenseVerficationFactory {
    operator fun invoke(scope: Scope, params: ParametersHolder): ConfirmLicenseVerfication =
        ConfirmLicenseVerfication(scope.get())
}
