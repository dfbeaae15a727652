/*
 * Mode, starting as REVIEW, and paymentMethodId live in mutable companion state shared by all
 * callers; forMode stores a mode and returns it.
 */
package app.cyvovel.android.presentation.features.account.paymentMethod

interface SettingPaymentMethodsContract {

    enum class Mode {
        REVIEW,
        EDIT,
        ACTIVATION,
        CREATION_FOR_CHECK_PRO
    }

    companion object {
        var paymentMethodId: String? = null
        var mode: Mode = Mode.REVIEW

        fun forMode(mode: Mode) = mode.also { this.mode = it }
    }

}
