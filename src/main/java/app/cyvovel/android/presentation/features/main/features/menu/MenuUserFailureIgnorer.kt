/*
 * Swallows user-loading failures, so a failed fetch applies no user to the menu.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.common.Failure

internal object MenuUserFailureIgnorer : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        // Ignore errors
    }
}
