/*
 * Index callback that ignores its argument, for callers that need an (Int) -> Unit.
 */
package app.cyvovel.android.presentation.features.main.features.menu

internal object FullscreenMenuUiNoOp : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Empty block
    }
}
