/*
 * Renders the signup screen for a navigation back-stack entry by reading its string arguments and
 * passing them to SignupScreen. The step string becomes a SignupStep and the payment profile name
 * becomes a UserPaymentProfileType, and each missing argument stays null. Closing signup is handed
 * to a MainNavGraphSignupStepHandler built from the same actions, state and context.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import app.cyvovel.android.presentation.features.signup.screen.SignupScreen
import app.cyvovel.android.presentation.features.signup.screen.SignupStep

internal class MainNavGraphSignupRenderer(
    private val onGeneralError: (Failure?) -> Unit,
    private val actions: MainActions,
    private val onValueChanged: (Boolean) -> Unit,
    private val state: MainViewContract.MainUiState,
    private val context: Context
) {
    @Composable
    fun renderSignupScreen(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The entry may carry no arguments, so every read below uses a safe call and yields null
        // in that case.
        val arguments = backStackEntry.arguments
        val step = arguments?.getString("step")
            ?.let { SignupStep.fromRoute(it) }
        val verificationCode = arguments?.getString("verificationCode")
        val paymentReferrer = arguments?.getString("paymentReferrer")
        val paymentRefNumber = arguments?.getString("paymentReferenceNumber")
        val verificationProfileId = arguments?.getString("verifyProfileId")
        val userName = arguments?.getString("userName")
        val paymentProfileTypeName = arguments?.getString("paymentProfileType")
        // Only the exact text PERSONAL maps to PERSONAL. Any other non-null value, including an
        // unknown or lowercase one, becomes BUSINESS, and a missing argument leaves planType null.
        val planType = paymentProfileTypeName?.let {
            if (it == "PERSONAL") {
                UserPaymentProfileType.PERSONAL
            } else {
                UserPaymentProfileType.BUSINESS
            }
        }
        // The auth refresh wrapper is remembered with onValueChanged as its key, so it is
        // recreated only when that callback changes. The close handler is built anew on every
        // recomposition.
        SignupScreen(
            onGeneralError = onGeneralError,
            mainActions = actions,
            startupStep = step,
            email = userName,
            firstName = verificationCode,
            phone = verificationProfileId,
            paymentReferrer = paymentReferrer,
            paymentReferenceNumber = paymentRefNumber,
            paymentProfileType = planType,
            onAuthRefresh = remember(onValueChanged) { MainNavGraphBooleanCallback(onValueChanged) },
            onCloseSignup = MainNavGraphSignupStepHandler(actions, state, context)
        )
    }
}
