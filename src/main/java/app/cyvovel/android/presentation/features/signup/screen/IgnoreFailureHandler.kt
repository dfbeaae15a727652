/*
 * A failure callback that accepts any Failure and discards it, so nothing is shown for it.
 */
package app.cyvovel.android.presentation.features.signup.screen

import app.cyvovel.android.domain.common.Failure

@Suppress("FunctionName")
private object IgnoreFailureHandler : (Failure) -> Unit {
  override fun invoke(failure: Failure) = ignoreFailure(failure)

  private fun ignoreFailure(failure: Failure) = Unit
}
