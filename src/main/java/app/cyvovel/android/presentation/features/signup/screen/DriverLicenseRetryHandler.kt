/*
 * Retry action that issues the driver license verification request again on the same view model.
 */
package app.cyvovel.android.presentation.features.signup.screen

internal class DriverLicenseRetryHandler(
  private val viewModel: SignupScreenViewModel
) : () -> Unit {
  override fun invoke() = viewModel.requestDriverLicenseVerification()
}
