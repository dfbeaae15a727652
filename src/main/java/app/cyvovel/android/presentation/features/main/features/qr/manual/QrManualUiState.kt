/*
 * Screen state: a loading flag, an optional failure and the matched vehicle's id, all empty by
 * default.
 */
package app.cyvovel.android.presentation.features.main.features.qr.manual

import app.cyvovel.android.domain.common.Failure

data class QrManualUiState(
    val loading: Boolean = false,
    val failure: Failure? = null,
    val vehicleId: String? = null,
)
