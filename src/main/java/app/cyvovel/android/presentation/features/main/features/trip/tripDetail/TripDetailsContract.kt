/*
 * Declares the one-off UI effects of the trip detail screen, here only the app review popup.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import app.cyvovel.android.presentation.common.architecture.UiEffect

interface TripDetailsContract {
    sealed class Effect : UiEffect {
        data object ShowReviewAppPopup : Effect()
    }
}
