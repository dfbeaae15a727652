/*
 * Room DAO over the active-membership, membership and pricing tables, offering bulk deletes, reads
 * and replace-on-conflict inserts. The active-membership and pricing reads return at most one row
 * through LIMIT 1, and null when the table is empty.
 */
package app.cyvovel.android.data.features.pro

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class CheckProMembershipDao {

    @Query("DELETE FROM " + Tables.ACTIVE_MEMBERSHIP)
    abstract suspend fun deleteActiveMembership()

    /**
     * Not suspend, so callers must run it off the main thread; Room rejects main-thread queries by
     * default.
     */
    @Transaction
    @Query("SELECT * from " + Tables.ACTIVE_MEMBERSHIP + " LIMIT 1;")
    abstract fun getActiveMembership(): ActiveMembershipDbEntry?

    @Transaction
    @Query("SELECT * from " + Tables.MEMBERSHIP)
    abstract fun getMemberships(): List<MembershipDbEntry>

    /**
     * LIMIT 1 has no ORDER BY, so if several rows exist, which one comes back is unspecified.
     */
    @Query("SELECT * from " + Tables.MEMBERSHIP_PRICING + " LIMIT 1;")
    abstract suspend fun getPricing(): MembershipPricingDbEntry?

    @Query("DELETE FROM " + Tables.MEMBERSHIP)
    abstract suspend fun deleteAllMemberships()

    /**
     * REPLACE overwrites rows whose primary key already exists instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertMemberships(membershipDb: List<MembershipDbEntry>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertActiveMembership(activeMembershipInfo: ActiveMembershipDbEntry)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertPricing(pricing: MembershipPricingDbEntry)
}
