/*
 * Carries the place picked in the autocomplete flow to AutocompleteActivity as a one-shot event.
 */
package app.cyvovel.android.presentation.features.autocomplete

import app.cyvovel.android.domain.features.location.models.PlaceDescription
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class AutocompleteViewModel : BaseViewModel() {

    val placeSelected: SingleLiveEvent<PlaceDescription> = SingleLiveEvent()

    fun selectPlace(placeDescription: PlaceDescription) {
        // postValue works from any thread; delivery happens on the main thread.
        placeSelected.postValue(placeDescription)
    }
}
