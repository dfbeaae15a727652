/*
 * Handles an accepted promotional credit inside the view model's loading coroutine: it loads the
 * city list, turns the credit into a PromotionalUi, stores it as the credit promo in UI state,
 * refreshes user data, then moves to the next step.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.features.promo.models.CampaignDiscount
import app.cyvovel.android.domain.features.promo.models.Promotional
import app.cyvovel.android.domain.features.promo.models.PromotionalUi
import app.cyvovel.android.presentation.common.ext.launchLoading
import kotlinx.coroutines.flow.updateAndGet

@Suppress("FunctionName")
private class PromoCodeSubmitHandler(
  private val model: SignupScreenViewModel
) : (Promotional) -> Any? {
  /**
   * Returns whatever launchLoading returns, hence the Any? result type.
   */
  override fun invoke(userCredit: Promotional) =
    model.launchLoading {
        val cities = model.cityRepository.citiesList()
        var res: PromotionalUi
        // A CampaignDiscount is mapped using the cities; any other Promotional is cast as is, and
        // the cast throws if it is not a PromotionalUi.
        when (userCredit) {
          is CampaignDiscount -> res =
            model.campaignDiscountMapper.map(userCredit, cities)
          else -> res = userCredit as PromotionalUi
        }
        model.mutableUiState.updateAndGet {
          it.copy(
            creditPromo = res
          )
        }
        model.refreshUserData(false)
        model.continueToNextStep()
      }
}
