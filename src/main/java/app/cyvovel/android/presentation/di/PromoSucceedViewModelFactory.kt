/*
 * Builds a PromoSucceedViewModel whose only dependency, Tracking, is resolved from the supplied
 * Koin scope.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.features.main.features.wallet.promos.claim.succeed.PromoSucceedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PromoSucceedViewModelFactory :
    Function2<Scope, ParametersHolder, PromoSucceedViewModel> {

    /**
     * The ParametersHolder is accepted to fit the Function2 shape but is never read.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): PromoSucceedViewModel =
        PromoSucceedViewModel(scope.get<Tracking>())
}
