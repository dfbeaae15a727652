/*
 * Koin definition that creates a CheckProBenefitsViewModel from three dependencies looked up in
 * the calling scope; each invoke builds a fresh view model, and whether one is shared depends on
 * how the declaring module registers INSTANCE.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.pro.benefits.CheckProBenefitsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CheckProBenefitsViewModelDefinition : Function2<Scope, ParametersHolder, CheckProBenefitsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CheckProBenefitsViewModel {
        // Arguments are passed by position, so they must follow the constructor's parameter order;
        // each scope.get throws if its type has no definition in the graph.
        return CheckProBenefitsViewModel(
            scope.get<GetUserPaymentProfiles>(),
            scope.get<CheckProRepository>(),
            scope.get<Tracking>()
        )
    }

    companion object {
        val INSTANCE = CheckProBenefitsViewModelDefinition()
    }
}
