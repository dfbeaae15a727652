/*
 * A no-argument callback that always requests the sheet by passing true.
 */
package app.cyvovel.android.presentation.features.main

class WelcomeSheetCallback(
    private val onSheetToggle: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onSheetToggle(true)
    }
}
