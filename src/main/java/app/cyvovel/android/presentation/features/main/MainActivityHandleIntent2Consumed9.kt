package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.onboarding.OnboardingActivity

internal class MainActivityHandleIntent2Consumed9(
  private val s: String?,
  private val activity: MainActivity
) : () -> Unit {
  /**
   * Onboarding starts only for a non-null string, which is passed through.
   */
  override fun invoke() {
    s?.let { OnboardingActivity.start(activity, s) }
  }
}
