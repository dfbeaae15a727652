/*
 * Waits the given number of milliseconds, then sets a Compose state flag to true so composables
 * reading it recompose.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.invite

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ReferralRevealEffect(
  private val delayMillis: Long,
  private val visible: MutableState<Boolean>,
) {
  suspend operator fun invoke() {
    // If the calling coroutine is cancelled during the wait, delay throws and the flag stays
    // false; a zero or negative delay sets it at once.
    delay(delayMillis)
    visible.value = true
  }
}
