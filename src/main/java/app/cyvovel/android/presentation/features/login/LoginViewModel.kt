/*
 * Validates login and password-reset input, runs the DoLogin and RequestPasswordReset use cases,
 * and turns their results into loading, failure and event updates on the base view model. A server
 * error from either flow schedules a help suggestion. onSubmit clears the pending flag, so a
 * suggestion scheduled earlier is dropped if the user submits again within the delay. Whether the
 * suggestion was already shown is kept in SharedPreferences, so it outlasts this view model.
 */
package app.cyvovel.android.presentation.features.login

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.auth.usecases.DoLogin
import app.cyvovel.android.domain.features.auth.usecases.RequestPasswordReset
import app.cyvovel.android.domain.features.users.models.UserPasswordResetInfo
import app.cyvovel.android.presentation.common.ext.matchesPattern

class LoginViewModel(
    private val doLogin: DoLogin,
    private val requestPasswordReset: RequestPasswordReset,
    private val sharedPreference: SharedPreferences
) : BaseLoginViewModel() {

    // Offers login help once, three seconds later, unless the pending flag was cleared meanwhile
    private fun scheduleHelpSuggestion() {
        // Several calls within three seconds still post at most once, because apply updates the
        // in-memory preference immediately and later callbacks then see it as shown.
        helpSuggestionPending = true
        Handler(Looper.getMainLooper()).postDelayed({
            val helpSuggestionShown = sharedPreference.getBoolean("SUGGESTION_LOGIN_HELP_SHOWN", false)
            if (helpSuggestionPending && !helpSuggestionShown) {
                navigationEvents.postValue(true)
                sharedPreference.edit().putBoolean("SUGGESTION_LOGIN_HELP_SHOWN", true).apply()
            }
        }, 3000)
    }

    private var helpSuggestionPending = false

    override fun onSubmit() {
        helpSuggestionPending = false
    }

    override fun login(username: String?, password: String?) {
        // Every field problem is collected before reporting. For example, an empty username and an
        // empty password give one MultiFieldValidationFailure with two entries, while "abc" with
        // password "x" gives only the username format entry.
        val failures = mutableListOf<FieldValidationFailure>()

         if (username.isNullOrEmpty()) {
             failures.add(FieldValidationFailure(Field.USERNAME, true, false))
        } else if (!username.matchesPattern(Patterns.EMAIL_ADDRESS)) {
             failures.add(FieldValidationFailure(Field.USERNAME, false, false))
        }

        if (password.isNullOrEmpty()) {
            failures.add(FieldValidationFailure(Field.PASSWORD, true, false))
        }

        if (failures.isEmpty()) {
            isLoading(true)
            // The non-null assertions only run after both checks passed, so neither value is null
            // here.
            doLogin(DoLogin.Params(username!!, password!!)) { result ->
                result.fold(
                    { failure ->
                        isLoading(false)
                        reportFailure(failure)
                        if (failure is Failure.ServerError) {
                            scheduleHelpSuggestion()
                        }
                    },
                    { _ ->
                        isLoading(false)
                        emitTransition(true)
                    }
                )
            }
        } else {
            reportFailure(MultiFieldValidationFailure(failures))
        }
    }

    override fun prefillEmail(email: String) {
        toastEvents.postValue(email)
    }

    override fun requestPasswordReset(email: String?) {
        if (email == null || !email.matchesPattern(Patterns.EMAIL_ADDRESS)) {
            reportFailure(InvalidEmailError)
            return
        }
        isLoading(true)
        // Loading is cleared before either branch runs. A server error is reported as
        // RequestPasswordResetError rather than as the raw failure. Success posts the email
        // together with the returned destination, which may be null.
        requestPasswordReset(RequestPasswordReset.Params(email)) { result ->
            isLoading(false)
            result.fold(
                { failure: Failure ->
                    if (failure is Failure.ServerError) {
                        reportFailure(RequestPasswordResetError)
                        scheduleHelpSuggestion()
                    } else {
                        reportFailure(failure)
                    }
                },
                { destination: String? ->
                    loginEvents.postValue(UserPasswordResetInfo(email, destination))
                }
            )
        }
    }
}
