/*
 * Serves the support screens from three sources: the support API, whose responses are unwrapped to
 * their body or turned into an IllegalStateException; SharedPreferences, which hold the trip and
 * vehicle ids, a past trip id and a Gson-serialized ZendeskPayload; and MessagesRepository
 * tickets, summarized into ChatDetails. Each stored value is written by one method and read back
 * by another. reportIssue feeds getBackendStatus, getTripIssues feeds getSupportChats, and
 * submitTicket feeds getSupportStatus. A read that comes before its matching write finds the
 * default value instead.
 */
package app.cyvovel.android.data.features.support

import android.content.SharedPreferences
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.support.MessagesRepository
import app.cyvovel.android.presentation.common.ext.formatFullDate
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.features.support.SupportContract
import com.google.gson.Gson
import zendesk.support.RequestStatus

class SupportRepositoryImpl(
    private val api: SupportApi,
    private val messagesRepository: MessagesRepository,
    private val prefs: SharedPreferences,
    private val gson: Gson
) : SupportRepository {

    override suspend fun getBackendStatus(): SupportContract.ReportIssueSetting {
        // Both values come back null until reportIssue has stored them.
        val tripId = prefs.getString("app.cyvovel.android.data.features.support.tripId", null)
        val vehicleId = prefs.getString("app.cyvovel.android.data.features.support.vehicleId", null)
        return SupportContract.ReportIssueSetting(tripId, vehicleId)
    }

    override suspend fun getSupportInfo(): Boolean {
        val response = api.getBackendStatus()
        // True for any code other than 200, so 204 or 500 both give true and only an exact 200
        // gives false.
        return response.code() != 200
    }

    /**
     * A response with a null body, such as an error response, is turned into an
     * IllegalStateException carrying the response's text.
     */
    override suspend fun getSupportView(appState: String, modality: String?) =
        api.getSupportView(appState, modality).let { it.body() ?: throw IllegalStateException(it.toString()) }

    override suspend fun getSupportIssues(
        query: String?,
        subcategoryId: String?,
        userSide: Boolean,
        vendor: String?
    ) = api.getSupportIssues(query, subcategoryId, userSide, vendor)
        .let { it.body() ?: throw IllegalStateException(it.toString()) }

    override suspend fun getIssueCategories(userSide: Boolean) =
        api.getIssueCategories(userSide).let { it.body() ?: throw IllegalStateException(it.toString()) }

    override suspend fun getIssuesByCategory(categoryId: String, vendor: String?) =
        api.getIssuesByCategory(categoryId, vendor).let { it.body() ?: throw IllegalStateException(it.toString()) }

    override suspend fun getSupportCategories(): ChatDetails? {
        // May throw if the Zendesk provider is missing or the request fails, and a null result
        // makes the method return null.
        val tickets = messagesRepository.getAllRequests()
        // tickets updated within the last week, or still open or pending
        val hasOpenTickets = tickets?.count {
            (System.currentTimeMillis() - (it.updatedAt?.time ?: 0L)) < 604800000L
                ||
                    (it.status == RequestStatus.Open || it.status == RequestStatus.Pending)
        } ?: 0
        // Only the first ticket in the provider's order is summarized, while hasOpenTickets looks
        // at every ticket.
        return tickets?.firstOrNull()?.let {
            ChatDetails(
                id = it.id?.toString().orEmpty(),
                isNew = messagesRepository.getUnreadCount(forceRefresh = true).let { it > 0 },
                status = localizedStringById(
                    when {
                        (System.currentTimeMillis() - (it.updatedAt?.time
                            ?: 0L)) < 30000L -> R.string.support_title_current_chat

                        else -> R.string.support_title_recent_chat_title
                    }
                ),
                date = it.updatedAt.formatFullDate().orEmpty(),
                lastMessage = it.lastComment?.body.orEmpty(),
                isManyChats = hasOpenTickets > 1
            )
        }
    }

    override suspend fun getSupportStatus(): ZendeskPayload? {
        // The "{}" default is used when nothing has been stored, including after
        // submitTicket(null) removed the key.
        val json = prefs.getString("app.cyvovel.android.data.features.support.ZendeskPayload", "{}")
        return gson.fromJson(json, ZendeskPayload::class.java)
    }

    override suspend fun getSupportChats(): String? {
        return prefs.getString("app.cyvovel.android.data.features.support.pastTripId", null)
    }

    override suspend fun reportIssue(reportIssueSetting: SupportContract.ReportIssueSetting) {
        // Each key is written in its own edit and committed synchronously, with the Boolean result
        // ignored. A null id removes that key, as SharedPreferences treats putString with null as
        // a removal.
        prefs.edit().putString("app.cyvovel.android.data.features.support.tripId", reportIssueSetting.tripId).commit()
        prefs.edit().putString("app.cyvovel.android.data.features.support.vehicleId", reportIssueSetting.vehicleId).commit()
    }

    override suspend fun getTripIssues(tripId: String?) {
        // Stores the id that getSupportChats returns, and a null id removes it.
        prefs.edit().putString("app.cyvovel.android.data.features.support.pastTripId", tripId).commit()
    }

    override suspend fun submitTicket(payload: ZendeskPayload?) {
        // A null payload removes the stored JSON, so getSupportStatus falls back to its "{}"
        // default.
        prefs.edit()
            .putString("app.cyvovel.android.data.features.support.ZendeskPayload", payload?.let { gson.toJson(it) })
            .commit()
    }
}
