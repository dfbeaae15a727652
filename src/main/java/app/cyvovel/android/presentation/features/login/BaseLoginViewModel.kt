/*
 * Base class shared by the login ViewModels. It defines the failure types they report, the events
 * the login screens observe, and the abstract login, password-reset, submit and prefill actions
 * each subclass supplies. emitTransition is its only concrete behaviour: it wraps the flag in an
 * Event and posts it from any thread.
 */
package app.cyvovel.android.presentation.features.login

import androidx.lifecycle.MutableLiveData
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.UserPasswordResetInfo
import app.cyvovel.android.presentation.common.base.BaseViewModel
import app.cyvovel.android.presentation.common.lifecycle.Event
import app.cyvovel.android.presentation.common.lifecycle.SingleLiveEvent

abstract class BaseLoginViewModel : BaseViewModel() {

    enum class Field {
        USERNAME,
        PASSWORD
    }

    /**
     * Groups per-field failures so one result can flag the username and the password together.
     */
    class MultiFieldValidationFailure(val failures: List<FieldValidationFailure>) : Failure.FeatureFailure()

    class FieldValidationFailure(
        val forField: Field,
        private val isEmpty: Boolean,
        val isInvalid: Boolean
    ) : Failure.FeatureFailure()

    object InvalidEmailError : Failure.FeatureFailure()
    object RequestPasswordResetError : Failure.FeatureFailure()

    /**
     * Unlike the other streams, this is a plain MutableLiveData whose values are wrapped in Event.
     */
    val transitionEvents = MutableLiveData<Event<Boolean>>()
    val loginEvents = SingleLiveEvent<UserPasswordResetInfo>()
    val toastEvents = SingleLiveEvent<String>()
    /**
     * LoginActivity observes this stream to decide whether to show the help suggestion dialog.
     */
    val navigationEvents = SingleLiveEvent<Boolean>()

    abstract fun login(username: String?, password: String?)

    abstract fun requestPasswordReset(email: String?)

    fun emitTransition(withTransition: Boolean) = transitionEvents.postValue(Event(withTransition))

    abstract fun onSubmit()

    abstract fun prefillEmail(email: String)
}
