/*
 * Callback for a resend result. It first hides the model's progress indicator, then posts the
 * success flag to the model's success event.
 */
package app.cyvovel.android.presentation.features.signup

class ResendResultHandler(
    private val model: SignupViewModel,
) : (Boolean) -> Unit {
    fun handleResendResult(success: Boolean) {
        model.showProgress(false)
        model.successEvent.postValue(success)
    }

    override fun invoke(success: Boolean) {
        handleResendResult(success)
    }
}
