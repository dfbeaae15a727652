/*
 * Fetches the current user from the cloud and gives it to observers as a one-shot event, turning
 * the loading state on and off around the request.
 */
package app.cyvovel.android.presentation.features.promo.overview

import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.usecases.GetUser
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

class PromoOverviewViewModel(private val getUser: GetUser) : BaseViewModel() {

    val userDetails = SingleLiveEvent<User>()

    fun requestUserDetails() {
        isLoading(true)
        getUser(GetUser.Params(fromCloud = true)) {
            // Loading is cleared before the result is checked, so it resets on both failure and
            // success, and a null user posts nothing.
            isLoading(false)
            // A failure goes to reportFailure; a user is posted as a one-shot event.
            it.fold(::reportFailure) { user -> user?.let(userDetails::postValue) }
        }
    }
}
