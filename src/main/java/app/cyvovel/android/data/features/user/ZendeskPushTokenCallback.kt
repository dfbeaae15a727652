/*
 * Bridges a Zendesk callback that yields a string to a coroutine: success resumes the held
 * continuation with true and discards the string.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ZendeskPushTokenCallback(
    private val continuation: Continuation<Boolean>,
    private val repository: UserRepositoryImpl
) : ZendeskCallback<String>() {
    override fun onSuccess(result: String) =
        continuation.resume(true)

    /**
     * Errors are logged through the repository's tracking as a DataModuleException carrying the
     * status and reason, then resume with false instead of throwing.
     */
    override fun onError(errorResponse: ErrorResponse) {
        repository.tracking.logException(
            DataModuleException(
                Failure.ServerError(errorResponse.status, errorResponse.reason)
            )
        )

        // Resuming comes after logging, so the caller wakes only once the exception is recorded.
        continuation.resume(false)
    }
}
