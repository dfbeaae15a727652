/*
 * Loads the user together with pricing for the referral screen. requestUserDetails switches the
 * loading flag on and runs GetUserAndPricing with no parameters. Its callback switches loading
 * off, then either reports the failure or posts the result to userAndPricingEvent for the
 * fragment.
 */
package app.cyvovel.android.presentation.features.promo.referralCode

import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing
import app.cyvovel.android.domain.features.users.usecases.GetUserAndPricing.UserAndPricing
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class ReferralCodeViewModel(
    private val getUserAndPricing: GetUserAndPricing
) : BaseViewModel() {

    val userAndPricingEvent = SingleLiveEvent<UserAndPricing>()

    fun requestUserDetails() {
        isLoading(true)
        getUserAndPricing.invoke(UseCase.None()) { result ->
            isLoading(false)
            result.fold(
                { failure -> reportFailure(failure) },
                { userAndPricing -> userAndPricingEvent.postValue(userAndPricing) }
            )
        }
    }
}
