/*
 * Turns an authorization failure into view-model updates: it resets the cached full-access flag,
 * runs the optional callback, posts the last known provider and email as support details, clears
 * the location event, then branches on the failure kind. The class is itself a (Failure) -> Unit,
 * so it can be passed wherever such a failure callback is expected.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.presentation.features.main.features.MainViewContract
import kotlinx.coroutines.flow.update

internal class AuthFailureHandler(
    private val model: MainViewModel,
    private val onComplete: (() -> Unit)?
) : (Failure) -> Unit {

    private fun handleAuthFailure(failure: Failure) {
        // Written as false for every failure; UserAuthorizedHandler writes the computed value back
        // on the next successful user load.
        model.sharedPreferences.edit().putBoolean("LAST_KNOWN_USER_FULL_ACCESS", false)
            .apply()
        onComplete?.invoke()
        val details = MainViewModel.SessionDetails(
            model.sharedPreferences.getString("LAST_KNOWN_AUTHORIZATION_PROVIDER", null),
            model.sharedPreferences.getString("LAST_KNOWN_AUTHORIZATION_EMAIL", null),
        )
        model.supportInfoEvent.postValue(details)
        model.locationEvent.postValue(null)

        // Branches are tried in order, so a ServerError with status 404 clears authorization even
        // when it also has a reason, and a ServerError with an empty or null reason falls to the
        // final report.
        when {
            failure is Failure.UnauthorizedError -> model.clearAuthorizationUseCase(UseCase.None()) {
                model.mutableUiState.update { it.copy(user = null, fullAccess = MainViewContract.ACCESS.NONE) }
            }
            (((failure as? Failure.ServerError)?.statusCode == 404)) -> model.clearAuthorizationUseCase(
                UseCase.None()
            ) {
                model.mutableUiState.update { it.copy(user = null, fullAccess = MainViewContract.ACCESS.NONE) }
            }
            failure is Failure.EmptyResultError -> model.mutableUiState.update { it.copy(user = null, fullAccess = MainViewContract.ACCESS.NONE) }
            ((failure as? Failure.ServerError)?.reason.isNullOrEmpty().not()) -> {
                (failure as Failure.ServerError).forceReason = true
                model.reportFailure(failure)
            }
            failure is Failure.NetworkConnection -> model.reportFailure(failure)
            ((failure as? Failure.AuthorizationError)?.authorizationErrorType == Failure.AuthorizationErrorType.SESSION_EXPIRED) -> {
                // Session expiry is wrapped together with the support details read above, then
                // both reported and posted to userFailureEvent.
                MainViewModel.SessionExpiredError(details).let {
                    model.reportFailure(it)
                    model.userFailureEvent.postValue(it)
                }
            }
            else -> model.reportFailure(failure)
        }
    }

    override fun invoke(failure: Failure) = handleAuthFailure(failure)
}
