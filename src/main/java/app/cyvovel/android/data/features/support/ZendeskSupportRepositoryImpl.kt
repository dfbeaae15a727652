/*
 * Turns the Zendesk RequestProvider's callback calls into suspend functions by using
 * suspendCoroutine and resuming from onSuccess or onError. Every fetch first checks that a
 * provider exists. Both a missing provider and a failing callback surface as a DataModuleException
 * holding a ServerError with code 500. getUnreadCount can run getAllRequests first to refresh
 * before it reads the device updates.
 */
package app.cyvovel.android.data.features.support

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.support.MessagesRepository
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import zendesk.support.Request
import zendesk.support.RequestProvider
import zendesk.support.RequestUpdates

class ZendeskSupportRepositoryImpl(private val requestProvider: RequestProvider?) :
    MessagesRepository {

    private fun validateProvider() {
        // A null provider fails at once, so the later requestProvider?. calls never run without
        // one.
        if (requestProvider == null) {
            throw DataModuleException(
                Failure.ServerError(
                    500,
                    "Zendesk request provider empty"
                )
            )
        }
    }

    override suspend fun getUnreadCount(forceRefresh: Boolean): Int {
        validateProvider()
        if (forceRefresh) {
            // The fetched list is discarded and the call only refreshes, but any failure here
            // propagates and no count is made.
            getAllRequests()
        }
        return suspendCoroutine { continuation ->
            requestProvider?.getUpdatesForDevice(
                object : ZendeskCallback<RequestUpdates>() {
                    override fun onSuccess(result: RequestUpdates?) {
                        continuation.resume(
                            if (result != null && result.hasUpdatedRequests()) {
                                // unread IDs
                                result.requestUpdates.map { it.value }.size
                            } else {
                                // A null result, or one reporting no updated requests, counts as
                                // 0.
                                0
                            }
                        )
                    }

                    override fun onError(error: ErrorResponse?) {
                        continuation.resumeWithException(
                            DataModuleException(
                                Failure.ServerError(
                                    500,
                                    error?.reason
                                )
                            )
                        )
                    }
                }
            )
        }
    }

    override suspend fun getAllRequests(): List<Request>? {
        validateProvider()
        return suspendCoroutine { continuation ->
            requestProvider?.getAllRequests(
                object : ZendeskCallback<List<Request>>() {
                    override fun onSuccess(result: List<Request>?) {
                        // A null list is passed through unchanged, and SupportRepositoryImpl then
                        // returns null for its chat summary.
                        continuation.resume(result)
                    }

                    override fun onError(error: ErrorResponse?) {
                        continuation.resumeWithException(
                            DataModuleException(
                                Failure.ServerError(
                                    500,
                                    error?.reason
                                )
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * Holds no cached state, so there is nothing to clear.
     */
    override suspend fun clear() {}
}
