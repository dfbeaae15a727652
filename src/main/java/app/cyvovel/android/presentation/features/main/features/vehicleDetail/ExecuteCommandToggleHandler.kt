/*
 * Runs the supplied action on every call, ignoring the Boolean it receives.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

class ExecuteCommandToggleHandler(
    private val onAction: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        onAction()
    }
}
