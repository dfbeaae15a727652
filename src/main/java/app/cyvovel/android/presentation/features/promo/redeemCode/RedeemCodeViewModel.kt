/*
 * Submits a promocode, rejects null or empty input locally, and maps failures either to the
 * server's own reason or to one shared invalid-code error. A successful discount is posted once to
 * observers of userPromo.
 */
package app.cyvovel.android.presentation.features.promo.redeemCode

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.usecases.AddPromocode
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class RedeemCodeViewModel(private val addPromocode: AddPromocode) : BaseViewModel() {

    val userPromo = SingleLiveEvent<CampaignDiscount>()

    fun providePromocode(promocode: String?) {
        // Blank input returns before isLoading(true), so the loading state is never turned on for
        // it.
        if (promocode.isNullOrEmpty()) {
            reportFailure(InvalidPromocodeError)
            return
        }

        isLoading(true)
        addPromocode(AddPromocode.Params(promocode)) {
            isLoading(false)
            // For example, a ServerError with status 404, or one with an empty reason, becomes
            // InvalidPromocodeError, while a 500 with a reason is passed on with forceReason set,
            // and a null promo posts nothing.
            it.fold(
                {
                    // Show the server's reason only for non-404 errors that carry one
                    if (it is Failure.ServerError && it.statusCode != 404 && !it.reason.isNullOrEmpty()) {
                        // forceReason is set before dispatch because reportFailure receives
                        // this same object.
                        it.forceReason = true
                        reportFailure(it)
                    } else {
                        reportFailure(InvalidPromocodeError)
                    }
                },
                { promo -> promo?.let(userPromo::postValue) },
            )
        }
    }

    /**
     * Every invalid-code case reports this same singleton object.
     */
    object InvalidPromocodeError : Failure.FeatureFailure()
}
