/*
 * Turns any driver license submission failure into a fixed snackbar message and drops the original
 * failure.
 */
package app.cyvovel.android.presentation.features.signup.screen

import androidx.compose.material.SnackbarDuration

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.localizedString

internal class DriverLicenseFailureHandler(
  private val viewModel: SignupScreenViewModel
) : (Failure) -> Unit {
  override fun invoke(it: Failure) {
    // Indefinite length keeps the snackbar visible until the user acts on it. Its try-again button
    // reruns the verification request through DriverLicenseRetryHandler.
    viewModel.showFailure(
      Failure.ResolvedFailure(
        errorRes = R.string.signup_license_verification_submit_failed,
        btn = localizedString(R.string.general_try_again),
        onClick = DriverLicenseRetryHandler(viewModel),
        length = SnackbarDuration.Indefinite
      )
    )
  }
}
