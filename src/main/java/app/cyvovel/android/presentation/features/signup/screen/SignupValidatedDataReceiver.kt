/*
 * Declares a callback contract of sixteen methods that all return Unit: eight take one String, one
 * takes a SupportedPaymentMethod, one takes a Failure, and six take no arguments. Because nothing
 * is returned, an implementation has to act on each value itself. The companion holds a shared
 * default instance for places that need a receiver.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.SupportedPaymentMethod

/**
 * None of the members has a default body, so every implementer, including the companion's object,
 * has to override all sixteen.
 */
interface SignupValidatedDataReceiver {
    companion object {
        // Placeholder receiver; every callback throws NotImplementedError.
        val unimplemented = object : SignupValidatedDataReceiver {
            override fun receiveCardNumber(number: String) {
                TODO("Not yet implemented")
            }

            override fun receiveExpiryDate(value: String) {
                TODO("Not yet implemented")
            }

            override fun receiveCardHolderName(value: String) {
                TODO("Not yet implemented")
            }

            override fun receiveEmail(value: String) {
                TODO("Not yet implemented")
            }

            override fun receivePassword(value: String) {
                TODO("Not yet implemented")
            }

            override fun onNextClicked() {
                TODO("Not yet implemented")
            }

            override fun onBackClicked() {
                TODO("Not yet implemented")
            }

            override fun receiveFirstName(value: String) {
                TODO("Not yet implemented")
            }

            override fun receivePaymentMethod(method: SupportedPaymentMethod) {
                TODO("Not yet implemented")
            }

            override fun onCardScanRequested() {
                TODO("Not yet implemented")
            }

            override fun receivePhoneNumber(value: String) {
                TODO("Not yet implemented")
            }

            override fun onSignupSubmitted() {
                TODO("Not yet implemented")
            }

            override fun onErrorDismissed() {
                TODO("Not yet implemented")
            }

            override fun receiveLastName(value: String) {
                TODO("Not yet implemented")
            }

            override fun provideReadyForDocument() {
                TODO("Not yet implemented")
            }

            override fun showFailure(failure: Failure) {
                TODO("Not yet implemented")
            }
        }
    }

    fun receiveFirstName(value: String)

    /**
     * The parameter is typed as SupportedPaymentMethod rather than String, so callers can only
     * pass values of that type.
     */
    fun receivePaymentMethod(method: SupportedPaymentMethod)

    fun onCardScanRequested()

    fun receivePhoneNumber(value: String)

    fun onSignupSubmitted()

    fun onErrorDismissed()

    /**
     * This is the only String callback whose parameter is named number rather than value, which
     * matters to callers using named arguments.
     */
    fun receiveCardNumber(number: String)

    fun receiveExpiryDate(value: String)

    fun receiveCardHolderName(value: String)

    fun receiveEmail(value: String)

    fun receivePassword(value: String)

    /**
     * These parameterless callbacks carry no payload, so anything they act on has to come from the
     * implementation's own state.
     */
    fun onNextClicked()

    fun onBackClicked()

    fun receiveLastName(value: String)

    fun provideReadyForDocument()

    /**
     * Receives the domain Failure as is; presenting it is left to the implementation.
     */
    fun showFailure(failure: Failure)
}
