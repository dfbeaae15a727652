/*
 * Sets the view model's authorization event to the await-for-payment effect.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.main.features.MainViewContract

suspend fun showAwaitForPayment(model: MainViewModel) {
    model.authorizationEvent.value = MainViewContract.Effect.AwaitForPayment
}
