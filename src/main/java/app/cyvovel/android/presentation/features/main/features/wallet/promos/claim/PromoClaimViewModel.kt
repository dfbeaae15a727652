/*
 * Runs a promo-code entry screen: handleEvent turns each UI event into either a state change
 * through reduceState or a one-shot effect through sendEffect. Redeeming reads the code from the
 * current state, sets a progress flag and calls the AddPromocode use case. In its callback a
 * failure becomes an error message in state, while a success loads the city list and sends a
 * success effect with the promo mapped for display. setCode lets a caller prefill the input
 * outside the event flow.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos.claim

import androidx.compose.runtime.internal.StabilityInferred
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.promo.usecases.AddPromocode
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.common.ext.launchLoading
import app.cyvovel.android.presentation.common.ext.errorMessage
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper

@StabilityInferred(parameters = 0)
class PromoClaimViewModel(
    private val tracking: Tracking,
    private val addPromoCode: AddPromocode,
    private val discountMapper: CampaignDiscountMapper,
    private val cityRepository: CityRepository
) : BaseViewModel<PromoClaimContract.Event, PromoClaimContract.State, PromoClaimContract.Effect>() {

    override fun createInitialState(): PromoClaimContract.State = PromoClaimContract.State()

    override fun handleEvent(event: PromoClaimContract.Event) {
        when (event) {
            is PromoClaimContract.Event.OnScreenStarted -> onScreenStarted()
            is PromoClaimContract.Event.OnInputChanged -> onInputChanged(event.newPromoCode)
            is PromoClaimContract.Event.OnInputFocusChanged -> onInputFocusChanged(event.isFocussed)
            is PromoClaimContract.Event.OnRedeemPromoClicked -> onRedeemPromoClicked()
            is PromoClaimContract.Event.OnBackPressed -> sendEffect { PromoClaimContract.Effect.GoBack }
        }
    }

    /**
     * A null code is stored as an empty string, so a later redeem tap shows the invalid-code
     * message.
     */
    fun setCode(code: String?) {
        reduceState { copy(promoCode = code ?: "") }
    }

    private fun onScreenStarted() {
        tracking.trackEvent(TrackingEvent.promocodesCollectScreen)
        // Focus is requested again on every start event, not only the first.
        sendEffect { PromoClaimContract.Effect.FocusInput }
    }

    private fun onInputChanged(promoCode: String) {
        reduceState { copy(promoCode = promoCode) }
    }

    private fun onInputFocusChanged(focused: Boolean) {
        sendEffect {
            if (focused) PromoClaimContract.Effect.ShowKeyboard else PromoClaimContract.Effect.HideKeyboard
        }
    }

    private fun onRedeemPromoClicked() {
        val promoCode = state.value.promoCode
        // An empty code fails locally: nothing is tracked, the use case is not called and the
        // progress flag stays unset.
        if (promoCode.isEmpty()) {
            handleFailure(InvalidPromoCodeError)
            return
        }

        // The flag is set before the call and cleared first in the callback, before the result
        // branches, so both outcomes leave it false.
        reduceState { copy(isPromoCodeRedeemInProgress = true) }

        tracking.trackEvent(TrackingEvent.promocodesCollectCTA)

        addPromoCode(AddPromocode.Params(promoCode)) { result ->
            reduceState { copy(isPromoCodeRedeemInProgress = false) }
            result.fold(
                { failure ->
                    when {
                        // The server's own reason is shown only for a non-404 server error that
                        // has a non-empty reason. A 404, a missing reason or any non-server
                        // failure all fall back to the generic invalid-code message.
                        failure is Failure.ServerError && failure.statusCode != 404 && !failure.reason.isNullOrEmpty() -> {
                            handleFailure(failure.apply { forceReason = true })
                        }
                        else -> {
                            handleFailure(InvalidPromoCodeError)
                        }
                    }
                },
                { userPromo ->
                    // A success always carries the promo; UseCase turns a null result into a failure.
                    userPromo ?: return@fold
                    // The success effect waits for the city list, which the mapper needs to build
                    // the UI model.
                    launchLoading {
                        val cities = cityRepository.getCities()
                        sendEffect {
                            val promoUiModel = with(discountMapper) { userPromo.toUiModel(cities) }
                            PromoClaimContract.Effect.ShowPromoCoreRedeemSuccess(promoUiModel)
                        }
                    }
                }
            )
        }
    }

    /**
     * One shared failure value covers both the empty-input check and the generic fallback.
     */
    @StabilityInferred(parameters = 0)
    object InvalidPromoCodeError : Failure.FeatureFailure()

    /**
     * Failures only write a message into state. No effect is sent and the input is kept.
     */
    private fun handleFailure(failure: Failure) {
        val message = failure.errorMessage()
        reduceState { copy(errorMessage = message) }
    }
}
