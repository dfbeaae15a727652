/*
 * Function object that turns a String into the CharSequence given by displayText.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.presentation.common.ext.displayText

internal object SignupScreenTextTransform : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence {
        return text.displayText()
    }
}
