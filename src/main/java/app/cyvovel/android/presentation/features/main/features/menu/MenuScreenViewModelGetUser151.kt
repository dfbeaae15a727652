package app.cyvovel.android.presentation.features.main.features.menu

import app.cyvovel.android.domain.common.Failure

/**
 * Pricing load failures are dropped; the reward label keeps its previous value.
 */
internal object MenuScreenViewModelGetUser151 : (Failure) -> Unit {
    override fun invoke(p1: Failure) {
        // Ignore errors
    }
}
