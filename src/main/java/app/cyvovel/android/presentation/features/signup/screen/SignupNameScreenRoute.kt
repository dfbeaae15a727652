/*
 * Renders the name step in the captured column scope as a navigation destination, prefilled from
 * the registration info and showing the loading flag from the signup state.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.presentation.features.signup.screen.name.SignupNameUi

internal class SignupNameScreenRoute(
  private val columnScope: ColumnScope,
  private val onBack: () -> Unit,
  private val state: SignupScreenViewModel.SignupUiState,
  private val receiver: SignupValidatedDataReceiver,
  private val controller: SoftwareKeyboardController?
) {
    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        this.columnScope.SignupNameUi(
            onBack = this.onBack,
            registrationInfo = this.state.registrationInfo,
            isLoading = this.state.isLoading,
            onSubmitValidatedValues = { firstName: String, lastName: String ->
                this.receiver.receiveCardHolderName(firstName)
                this.receiver.receivePhoneNumber(lastName)
                this.controller?.hide()
            }
        )
    }
}
