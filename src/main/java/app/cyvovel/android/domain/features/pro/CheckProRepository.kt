package app.cyvovel.android.domain.features.pro

import app.cyvovel.android.data.features.membership.entries.Recurrence
import kotlinx.coroutines.flow.Flow

/**
 * Each suspend call has a matching observe flow; all results are untyped Any?, so callers must
 * cast.
 */
interface CheckProRepository {
    suspend fun getMembership(id: String): Any?
    fun observeMembership(): Flow<Any?>

    suspend fun updateRecurrence(recurrence: Recurrence): Any?
    fun observeRecurrence(): Flow<Any?>

    suspend fun cancelMembership(id: String): Any?
    fun observeCancellation(): Flow<Any?>

    suspend fun getActiveMembership(): Any?
    fun observeActiveMembership(): Flow<Any?>
}
