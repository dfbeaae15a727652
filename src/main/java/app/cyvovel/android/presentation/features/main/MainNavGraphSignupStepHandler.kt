/*
 * Handles leaving the signup flow by choosing where navigation goes next. For the payment step it
 * also opens the account screen on its payment review page. Navigation always runs first and the
 * activity start second, within the same call.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import android.content.Intent

import androidx.navigation.navOptions

import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.features.account.AccountActivity
import app.cyvovel.android.presentation.features.account.AccountActivityArgs
import app.cyvovel.android.presentation.features.account.AccountPage
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import app.cyvovel.android.presentation.features.signup.screen.SignupStep

internal class MainNavGraphSignupStepHandler(
    private val actions: MainActions,
    private val state: MainViewContract.MainUiState,
    private val context: Context
) : (SignupStep?, Boolean) -> Unit {
    override fun invoke(step: SignupStep?, isLastStep: Boolean) {
        // On the last step the user returns to the map, and the back stack is cleared up to and
        // including the existing map entry.
        if (isLastStep) {
            actions.navigateTo(
                uri = actions.mapUri(),
                options = navOptions(MainNavGraphPopUpToMap)
            )
        } else {
            val popped = actions.onPopBackStack()
            // If nothing could be popped, a user with FULL or INCOMPLETE access goes to the
            // default package route. Otherwise the hosting activity is finished, when one is
            // found.
            if (!popped) {
                val hasTrial = state.fullAccess in listOf(
                    MainViewContract.ACCESS.FULL,
                    MainViewContract.ACCESS.INCOMPLETE
                )
                if (hasTrial) {
                    actions.navigateTo(
                        uri = actions.defaultPackageUri(),
                        options = navOptions(MainNavGraphPopUpToMapSecond)
                    )
                } else {
                    context.findActivity()?.finish()
                }
            }
        }

        // This runs whether or not the branch above navigated or finished the activity. Only the
        // PAYMENT step opens AccountActivity on the payment review page.
        when (step) {
            SignupStep.PAYMENT -> {
                val intent = Intent(context, AccountActivity::class.java)
                val page = AccountPage.PAYMENT_REVIEW
                AccountActivityArgs(page, true).toBundle().let { args ->
                    intent.putExtras(args)
                }
                context.startActivity(intent)
            }
            else -> {}
        }
    }
}
