/*
 * Immutable snapshot of the after-trip photo screen, with a flag derived from the photo and
 * failure fields.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import android.net.Uri
import app.cyvovel.android.domain.common.Failure

data class AfterTripPhotoUiState(
    val loading: Boolean = false,
    val failure: Failure? = null,
    val uri: Uri? = null,
    val tripId: String? = null,
    val requestPermission: Boolean = true,
    val successForUrl: String? = null
) {
    /**
     * Computed once at construction, so it is true only when there is neither a photo uri nor a
     * failure.
     */
    val empty = uri == null && failure == null
}
