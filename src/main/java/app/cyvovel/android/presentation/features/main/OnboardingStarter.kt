/*
 * Starts the onboarding activity for the stored asset group; when the group is null, invoking it
 * does nothing.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.presentation.features.onboarding.OnboardingActivity

internal class OnboardingStarter(
  private val assetGroup: String?,
  private val activity: MainActivity
) : () -> Unit {
  override fun invoke() {
    assetGroup?.let { OnboardingActivity.start(activity, assetGroup) }
  }
}
