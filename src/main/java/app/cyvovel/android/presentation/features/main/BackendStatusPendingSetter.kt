/*
 * Sets pendingEvent to true with no check.
 */
package app.cyvovel.android.presentation.features.main

internal class BackendStatusPendingSetter(private val model: MainViewModel) {

    suspend operator fun invoke() {
        model.pendingEvent.value = true
    }
}
