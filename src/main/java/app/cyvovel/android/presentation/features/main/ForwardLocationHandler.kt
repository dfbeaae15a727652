package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.features.location.models.GpsLocation

/**
 * Forwards a non-null location to the main view model.
 */
internal class ForwardLocationHandler(
    private val viewModel: MainViewModel,
) : (GpsLocation?) -> Unit {
    /**
     * A null location is dropped; the view model's location update is never called with null.
     */
    override fun invoke(location: GpsLocation?) {
        location?.let { viewModel.onUserLocationUpdate(it) }
    }
}
