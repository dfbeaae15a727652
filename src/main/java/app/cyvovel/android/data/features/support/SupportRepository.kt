package app.cyvovel.android.data.features.support

import app.cyvovel.android.presentation.features.support.SupportContract
import kotlinx.coroutines.flow.Flow

interface SupportRepository {
    /**
     * hasNoVehicle is non-null here but nullable in SupportApi, so this filter is always sent.
     */
    suspend fun getIssueCategories(hasNoVehicle: Boolean): Flow<Resource<List<IssueCategory>>>

    suspend fun getIssuesByCategory(categoryId: String?, model: String?): Flow<Resource<List<SupportOption>>>

    suspend fun getSupportChats(): Flow<Resource<List<ChatDetails>>>

    /**
     * This returns the same element type as getIssueCategories but takes no vehicle filter.
     */
    suspend fun getSupportInfo(): Flow<Resource<List<IssueCategory>>>

    suspend fun getSupportStatus(): Flow<Resource<Unit>>

    suspend fun getTripIssues(tripId: String): Flow<Resource<List<TripIssue>>>

    /**
     * Defaulted parameters come before the required hasNoVehicle. A caller that skips searchQuery
     * or subcategoryId must therefore pass hasNoVehicle and model by name.
     */
    suspend fun getSupportIssues(
        searchQuery: String? = null,
        subcategoryId: String? = null,
        hasNoVehicle: Boolean,
        model: String?
    ): Flow<Resource<List<SupportIssue>>>

    suspend fun reportIssue(reportIssueSetting: SupportContract.ReportIssueSetting): Flow<Resource<Unit>>

    suspend fun submitTicket(payload: ZendeskPayload): Flow<Resource<Unit>>

    suspend fun getSupportView(appState: String?, modality: String?): Flow<Resource<List<SupportOption>>>

    suspend fun getBackendStatus(): Flow<Resource<Unit>>

    suspend fun fetchSupportData(): Flow<Resource<Unit>>
}
