/*
 * Swallows pricing failures, so a failed pricing load changes no menu state.
 */
package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.common.Failure

internal object MenuPricingFailureIgnorer : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        // Ignore errors
    }
}
