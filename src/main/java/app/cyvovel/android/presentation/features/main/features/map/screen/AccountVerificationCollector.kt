/*
 * Turns account-verification effects collected from a flow into UI reactions: an error effect
 * shows a snackbar with its message on the activity found from the context, and a support effect
 * calls the supplied callback. No state is kept between emissions.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.content.Context
import app.cyvovel.android.presentation.common.base.showSnackbar
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.accountVerification.AccountVerificationContract
import kotlinx.coroutines.flow.FlowCollector

private class AccountVerificationCollector(
    private val context: Context,
    private val onSupport: () -> Unit
) : FlowCollector<AccountVerificationContract.Effect> {
    override suspend fun emit(value: AccountVerificationContract.Effect) {
        when (value) {
            is AccountVerificationContract.Effect.ShowError -> {
                // If findActivity returns null, no snackbar appears and the error is dropped.
                context.findActivity()?.showSnackbar(value.message)
            }
            is AccountVerificationContract.Effect.ShowSupport -> {
                onSupport()
            }
        }
    }
}
