/*
 * Relays a promo step and a promo code as one-shot events. Callers send values through
 * postPromoStep and postPromocode, and observers subscribe to the events returned by the two
 * getters.
 */
package app.cyvovel.android.presentation.features.promo

import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

internal class PromoViewModel : BaseViewModel() {

    private val promocodeEvent = SingleLiveEvent<String>()
    private val promoStepEvent = SingleLiveEvent<PromoStep>()

    fun getPromoStepEvent(): SingleLiveEvent<PromoStep> {
        return this.promoStepEvent
    }

    fun getPromocodeEvent(): SingleLiveEvent<String> {
        return this.promocodeEvent
    }

    fun postPromoStep(step: PromoStep) {
        this.promoStepEvent.postValue(step)
    }

    fun postPromocode(promocode: String) {
        this.promocodeEvent.postValue(promocode)
    }
}
