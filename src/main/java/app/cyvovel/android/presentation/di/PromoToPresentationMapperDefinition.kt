/*
 * Creates a PromoToPresentationMapper from the Android Context and the CampaignDiscountMapper
 * binding. CoinsDetailsViewModel also requests CampaignDiscountMapper by the same type, so both
 * consumers resolve it through one binding.
 */
package app.cyvovel.android.presentation.di

import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromoToPresentationMapper
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PromoToPresentationMapperDefinition : Function2<Scope, ParametersHolder, PromoToPresentationMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PromoToPresentationMapper {
        return PromoToPresentationMapper(
            context = scope.androidContext(),
            campaignDiscountMapper = scope.get<CampaignDiscountMapper>(),
        )
    }

    companion object {
        /**
         * The class is stateless, so the module can reuse this single instance.
         */
        val instance = PromoToPresentationMapperDefinition()
    }
}
