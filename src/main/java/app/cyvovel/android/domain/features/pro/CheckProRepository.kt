package app.cyvovel.android.domain.features.pro

import app.cyvovel.android.data.features.membership.entries.Recurrence
import kotlinx.coroutines.flow.Flow

/**
 * Each observe flow serves the stored value first and the backend's after it.
 */
interface CheckProRepository {
    /**
     * Renews the membership.
     */
    suspend fun getMembership(id: String)

    /**
     * Whether the user is a pro member.
     */
    fun observeMembership(): Flow<Boolean>
    fun observeProStatus(): Flow<Boolean> = observeMembership()

    /**
     * Starts a membership with the recurrence.
     */
    suspend fun updateRecurrence(recurrence: Recurrence): MembershipInfo
    fun observeRecurrence(): Flow<ActiveProMembershipInfo?> = observeActiveMembership()

    suspend fun cancelMembership(id: String)

    /**
     * Whether the user may still take the free trial.
     */
    fun observeCancellation(): Flow<Boolean>

    /**
     * Reloads the memberships, the active one and the price into the store.
     */
    suspend fun getActiveMembership()
    fun observeActiveMembership(): Flow<ActiveProMembershipInfo?>
}
