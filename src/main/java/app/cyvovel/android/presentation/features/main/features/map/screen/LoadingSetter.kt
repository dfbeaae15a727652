/*
 * Callback that forwards each loading flag, true or false, to the view model.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal class LoadingSetter(
    private val model: MapViewModel,
) : (Boolean) -> Unit {

    override fun invoke(loading: Boolean) {
        model.loading(loading)
    }
}
