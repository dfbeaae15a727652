/*
 * Loads the user's promo codes through GetUserPromo and splits them by their valid flag into
 * active and history lists for the screen. loadRedeemedCodes turns loading on, runs the use case
 * with no parameters, and turns loading off in the callback before it handles the result. A
 * failure, or a null or empty list, is reported as one of the two feature failures. Otherwise one
 * SortedPromo is posted through a SingleLiveEvent.
 */
package app.cyvovel.android.presentation.features.promo.usedCodes

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.usecases.GetUserPromo
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class UsedPromocodesViewModel(
    private val getUserPromo: GetUserPromo
) : BaseViewModel() {
    val sortedPromos = SingleLiveEvent<SortedPromo>()

    fun loadRedeemedCodes() {
        isLoading(true)
        getUserPromo(UseCase.None()
        ) { result ->
            isLoading(false)
            result.fold({ reportFailure(GeneralPromocodesError) }) { promocodes ->
                if (promocodes.isNullOrEmpty()) {
                    reportFailure(NoPromocodesError)
                } else {
                    // Each code lands in exactly one of the two lists, and both keep the input
                    // order.
                    val activePromos = promocodes.filter { it.valid }
                    val historyPromos = promocodes.filter { it.valid.not() }
                    sortedPromos.postValue(SortedPromo(activePromos, historyPromos))
                }
            }
        }
    }

    class SortedPromo(val activePromos: List<CampaignDiscount>, val historyPromos: List<CampaignDiscount>)

    object GeneralPromocodesError : Failure.FeatureFailure()

    object NoPromocodesError : Failure.FeatureFailure()
}
