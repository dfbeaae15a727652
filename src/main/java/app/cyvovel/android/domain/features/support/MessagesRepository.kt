package app.cyvovel.android.domain.features.support

import app.cyvovel.android.domain.common.BaseRepository
import zendesk.support.Request

/**
 * Both calls suspend and must be made from a coroutine.
 */

interface MessagesRepository : BaseRepository {

    /**
     * Fetches the support requests; null when there are none.
     */
    suspend fun getAllRequests(): List<Request>?


    /**
     * Retrieves the count of unread support messages.
     * This method provides a mechanism to fetch
     * the number of unread messages, optionally
     * forcing a refresh of the data.
     *
     * @param forceRefresh A boolean indicating
     * whether the data should be forcibly refreshed from the source.
     *                     If true, it will fetch the latest data,
     *                     otherwise, it may return cached data.
     * @return The count of unread support messages as an integer.
     * @throws DataModuleException If an error occurs while retrieving the unread message count.
     */
    suspend fun getUnreadCount(forceRefresh: Boolean): Int
}
