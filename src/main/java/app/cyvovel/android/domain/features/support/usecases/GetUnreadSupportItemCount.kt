/*
 * Reads the unread support count through MessagesRepository and turns failures into a null count.
 * The exception is lost connectivity, which is rethrown for the caller to handle.
 */
package app.cyvovel.android.domain.features.support.usecases

import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.common.UseCase
import app.cyvovel.android.domain.features.support.MessagesRepository

class GetUnreadSupportItemCount(private val supportRepository: MessagesRepository) :
    UseCase<Int?, GetUnreadSupportItemCount.Params>() {

    data class Params(val forceRefresh: Boolean)

    override suspend fun execute(params: Params): Int? {
        return try {
            supportRepository.getUnreadCount(params.forceRefresh)
        } catch (ex: DataModuleException) {
            // Only a network-connection failure propagates; any other repository failure yields
            // null without being logged.
            if (ex.failure is Failure.NetworkConnection) {
                throw ex
            } else {
                null
            }
        } catch (ex: Exception) {
            // Unexpected errors are reported to tracking before the count falls back to null.
            tracking.logException(ex)
            null
        }
    }
}
