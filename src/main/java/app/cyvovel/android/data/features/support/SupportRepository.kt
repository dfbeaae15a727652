package app.cyvovel.android.data.features.support

import app.cyvovel.android.presentation.features.support.SupportContract

interface SupportRepository {
    /**
     * userSide is sent as the exclude-vehicle-required filter.
     */
    suspend fun getIssueCategories(userSide: Boolean): List<IssueCategory>

    suspend fun getIssuesByCategory(categoryId: String, vendor: String?): List<SupportOption>

    /**
     * The past trip the support screen was opened for, if any.
     */
    suspend fun getSupportChats(): String?

    /**
     * The latest support chat, or null without any.
     */
    suspend fun getSupportCategories(): ChatDetails?

    /**
     * True when the backend reports that it does not work.
     */
    suspend fun getSupportInfo(): Boolean

    /**
     * The ticket payload stored by submitTicket.
     */
    suspend fun getSupportStatus(): ZendeskPayload?

    /**
     * Stores the past trip the support screen is opened for.
     */
    suspend fun getTripIssues(tripId: String?)

    /**
     * Defaulted parameters come before the required userSide. A caller that skips query or
     * subcategoryId must therefore pass userSide and vendor by name.
     */
    suspend fun getSupportIssues(
        query: String? = null,
        subcategoryId: String? = null,
        userSide: Boolean,
        vendor: String?
    ): List<SupportIssue>

    suspend fun reportIssue(reportIssueSetting: SupportContract.ReportIssueSetting)

    suspend fun submitTicket(payload: ZendeskPayload?)

    suspend fun getSupportView(appState: String, modality: String?): List<SupportOption>

    /**
     * The values stored by reportIssue.
     */
    suspend fun getBackendStatus(): SupportContract.ReportIssueSetting
}
