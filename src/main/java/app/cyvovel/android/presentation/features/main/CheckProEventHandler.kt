/*
 * Adapts the subscription view model into a plain event callback. Invoking it, or calling
 * handleEvent, forwards each event unchanged to the view model's handleEvent.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionContract
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionViewModel

class CheckProEventHandler(
    private val viewModel: CheckProSubscriptionViewModel
) : (CheckProSubscriptionContract.Event) -> Unit {
    override fun invoke(event: CheckProSubscriptionContract.Event) {
        handleEvent(event)
    }
    fun handleEvent(event: CheckProSubscriptionContract.Event) {
        viewModel.handleEvent(event)
    }
}
