/*
 * Wraps an action so that invoking this object just runs it.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

private class LegacyCoinMeterAction(
    private val action: () -> Unit
) : () -> Unit {

    override fun invoke() {
        action()
    }
}
