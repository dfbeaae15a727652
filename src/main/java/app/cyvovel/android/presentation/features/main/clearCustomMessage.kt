/*
 * Resets the view model's custom message state to null.
 */
package app.cyvovel.android.presentation.features.main

suspend fun clearCustomMessage(model: MainViewModel) {
    model.customMessage.value = null
}
