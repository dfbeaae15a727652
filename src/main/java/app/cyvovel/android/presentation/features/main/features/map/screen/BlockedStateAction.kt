/*
 * A no-op action: invoking it returns at once with no effect.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

private object BlockedStateAction : () -> Unit {
    override fun invoke() {
        return
    }
}
