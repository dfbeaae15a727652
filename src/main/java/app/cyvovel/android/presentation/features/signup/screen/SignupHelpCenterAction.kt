/*
 * Callback that opens the help center from the activity behind the given context.
 */
package app.cyvovel.android.presentation.features.signup.screen

import android.content.Context

import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.showHelpCenter

internal class SignupHelpCenterAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // When findActivity returns null, nothing is shown.
        context.findActivity()?.showHelpCenter()
    }
}
