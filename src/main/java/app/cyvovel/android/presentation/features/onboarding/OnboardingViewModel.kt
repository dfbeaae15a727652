/*
 * Exposes two one-shot Boolean events, completion and skip, for an onboarding screen to observe.
 */
package app.cyvovel.android.presentation.features.onboarding

import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class OnboardingViewModel : BaseViewModel() {
  val completeEvent = SingleLiveEvent<Boolean>()
  val skipEvent = SingleLiveEvent<Boolean>()
}
