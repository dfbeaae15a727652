/*
 * Turns each effect from the address step into navigation, an error dialog or the support request
 * screen. As a FlowCollector, it receives a flow of AddressContract.Effect values, and emit runs
 * once per effect, in order, on the collecting coroutine. The two callbacks given by the caller
 * handle navigation. The context and signup state are captured at construction and read each time
 * an effect arrives.
 */
package app.cyvovel.android.presentation.features.signup.screen

import android.content.Context
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.showDialog
import app.cyvovel.android.presentation.common.ext.showFilteredRequestList
import app.cyvovel.android.presentation.features.signup.screen.address.AddressContract
import kotlinx.coroutines.flow.FlowCollector

class AddressEffectCollector(
        private val onBack: () -> Unit,
        private val onNext: () -> Unit,
        private val context: Context,
        private val state: SignupScreenViewModel.SignupUiState
) : FlowCollector<AddressContract.Effect> {
    
    override suspend fun emit(value: AddressContract.Effect) {
        when (value) {
            AddressContract.Effect.GoBack -> onBack()
            // Finish is handled exactly like GoBack: both only call onBack.
            AddressContract.Effect.Finish -> onBack()
            AddressContract.Effect.NavigateNext -> onNext()
            AddressContract.Effect.ShowAddressCompanyNameError -> {
                // The positive listener is an empty lambda, so pressing the button runs no extra
                // code here; the save failure dialog below works the same way.
                context.showDialog(
                        title = localizedStringById(R.string.general_error_title_failure),
                        message = localizedStringById(R.string.signup_address_companyname_error),
                        positiveClickListener = { }
                )
            }
            AddressContract.Effect.ShowAddressSaveFailedError -> {
                context.showDialog(
                        title = localizedStringById(R.string.general_error_title_failure),
                        message = localizedStringById(R.string.signup_address_save_failed),
                        positiveClickListener = { }
                )
            }
            AddressContract.Effect.ContactSupport -> {
                // If the context is not tied to an activity, findActivity yields null and this
                // effect does nothing; customerId is null when the state holds no user.
                context.findActivity()?.showFilteredRequestList(
                        tracking = getTracking(),
                        subject = localizedStringById(R.string.support_question_title),
                        customerId = state.user?.id
                )
            }
        }
    }
}
