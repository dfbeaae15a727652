/*
 * Function object whose invocation simply forwards to the wrapped onClick callback.
 */
package app.cyvovel.android.presentation.features.main.features.damages

class DamagesTopBarSecondAction(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() = onClick()
}
