/*
 * Turns the outcome of a Zendesk call that yields no value into a resume of a Boolean
 * continuation, where success always gives true and errors follow the rule documented on onError.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ZendeskUnregisterCallback(
    private val continuation: Continuation<Boolean>
) : ZendeskCallback<Void>() {
    override fun onSuccess(result: Void?) =
        continuation.resume(true)

    /**
     * A non-null error resumes the continuation with a DataModuleException. Only a null
     * error resumes with false.
     */
    override fun onError(errorResponse: ErrorResponse?) =
        errorResponse?.let {
            // Resuming with an exception makes the suspended caller throw at its suspension point,
            // so callers need to catch DataModuleException.
            continuation.resumeWithException(
                DataModuleException(
                    Failure.ServerError(it.status, it.reason)
                )
            )
        } ?: continuation.resume(false)
}
