package app.cyvovel.android.presentation.features.signup.screen

import androidx.navigation.PopUpToBuilder

/**
 * Sets inclusive on the given PopUpToBuilder; adds nothing else.
 */
object SignupPopUpToConfigurer : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        configurePopUpTo(popUpTo)
    }

    private fun configurePopUpTo(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
