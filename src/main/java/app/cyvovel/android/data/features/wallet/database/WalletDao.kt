/*
 * Room access to the wallet_item and wallet_value tables. Entries and referrals share wallet_item:
 * referrals are written through the WalletEntryDb entity and read back by subtype. Inserts replace
 * rows on conflict, and the non-suspend reads block the calling thread.
 */
package app.cyvovel.android.data.features.wallet.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.cyvovel.android.data.features.wallet.referral.ReferralInfoDb
import androidx.room.Transaction

@Dao
abstract class WalletDao {

    @Query("SELECT*FROM wallet_item")
    abstract fun getEntries(): List<WalletEntryDb>

    /**
     * In LIKE, an underscore matches any single character. So this matches REFERRAL, then one
     * character, then anything.
     */
    @Query("SELECT*FROM wallet_item WHERE subtype LIKE 'REFERRAL_%'")
    abstract fun getReferrals(): List<ReferralInfoDb>

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT*FROM wallet_value")
    abstract fun getWalletValue(): WalletValueDb?

    @Query("DELETE FROM wallet_item")
    abstract suspend fun deleteAll()


    /**
     * The entity argument makes Room write the ReferralInfoDb fields into wallet_item columns.
     */
    @Transaction
    @Insert(entity = WalletEntryDb::class, onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertReferrals(referrals: List<ReferralInfoDb>)

    @Transaction
    @Insert(entity = WalletEntryDb::class, onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertEntries(walletEntryDb: List<WalletEntryDb>)

    @Insert(entity = WalletValueDb::class, onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertWalletValue(walletValueDb: WalletValueDb)
}
