/*
 * Lists the signup screen's steps and converts them to and from navigation route strings, so
 * fromRoute(toRoute(step)) gives back the same step.
 */
package app.cyvovel.android.presentation.features.signup.screen

enum class SignupStep {
    START,
    NAME,
    EMAIL_PASSWORD,
    EMAIL_VERIFICATION_CODE,
    TERMS_CONDITIONS,
    MODALITIES,
    PHONE,
    PHONE_CODE_VERIFICATION,
    PROMO,
    PAYMENT,
    PAYMENT_MANDATE,
    NS,
    PAYMENT_MOLLIE,
    SHUTTEL,
    ADDRESS_SIGNUP,
    ADDRESS_NEW_PAYMENT,
    ADDRESS_EDIT,
    LICENSE,
    OTHER_DOCUMENT,
    IXSAFEN;

    companion object {
        /**
         * toString is not overridden in this enum, so the route is the constant's name, for
         * example NAME.
         */
        fun toRoute(step: SignupStep): String = step.toString()

        /**
         * Returns null for a null route or when nothing matches. A case-insensitive exact name
         * match wins. Otherwise, a route that contains upper-case VERIFICATION maps to
         * EMAIL_VERIFICATION_CODE, so EMAIL_VERIFICATION gives EMAIL_VERIFICATION_CODE while
         * email_verification gives null.
         */
        fun fromRoute(route: String?): SignupStep? {
            route ?: return null
            var result: SignupStep? = null
            for (step in SignupStep.entries) {
                if (step.name.equals(route, ignoreCase = true)) {
                    // an exact match wins over the verification fallback
                    return step
                } else if (route.contains("VERIFICATION")) {
                    result = EMAIL_VERIFICATION_CODE
                }
            }
            return result
        }
    }

}
