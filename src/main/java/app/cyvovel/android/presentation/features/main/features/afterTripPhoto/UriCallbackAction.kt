/*
 * Passes the uri of the state captured at construction to the callback, so later state changes are
 * not seen.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import android.net.Uri

class UriCallbackAction(
    private val callback: (Uri?) -> Unit,
    private val state: AfterTripPhotoUiState
) : () -> Unit {
    override fun invoke() {
        callback(state.uri)
    }
}
