/*
 * Callback holding the activity and passing every failure it receives to handleFailure.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.common.Failure

internal class MainActivityOnCreate2_1(
  private val activity: MainActivity
) : (Failure) -> Unit {
  override fun invoke(failure: Failure) {
    activity.handleFailure(failure)
  }
}
