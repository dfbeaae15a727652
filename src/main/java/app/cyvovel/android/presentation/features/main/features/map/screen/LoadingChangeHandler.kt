/*
 * A loading callback that passes each loading flag unchanged to the view model's loading method.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal class LoadingChangeHandler(
    private val model: MapViewModel,
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        onLoadingChanged(loading)
    }

    fun onLoadingChanged(loading: Boolean) {
        model.loading(loading)
    }
}
