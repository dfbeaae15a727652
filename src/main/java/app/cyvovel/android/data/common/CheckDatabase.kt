/*
 * Declares the Room database that holds ten entity tables at schema version 5 and exposes one DAO
 * per feature area. Columns that hold lists, sets or nested objects are stored as text through
 * Converters.
 */
package app.cyvovel.android.data.common

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.cyvovel.android.data.features.filter.FilterDao
import app.cyvovel.android.data.features.filter.FilterEntity
import app.cyvovel.android.data.features.invoices.InvoiceDbEntity
import app.cyvovel.android.data.features.invoices.InvoicesDao
import app.cyvovel.android.data.features.payment.PaymentProfileDb
import app.cyvovel.android.data.features.pro.ActiveMembershipDbEntry
import app.cyvovel.android.data.features.pro.CheckProMembershipDao
import app.cyvovel.android.data.features.pro.MembershipDbEntry
import app.cyvovel.android.data.features.pro.MembershipPricingDbEntry
import app.cyvovel.android.data.features.user.database.UserDao
import app.cyvovel.android.data.features.user.database.UserDbEntity
import app.cyvovel.android.data.features.wallet.database.WalletDao
import app.cyvovel.android.data.features.wallet.database.WalletEntryDb
import app.cyvovel.android.data.features.wallet.database.WalletValueDb
import app.cyvovel.android.data.features.wallet.referral.ReferralInfoDb

/**
 * Room checks the stored schema against this declaration when the database opens. Changing any
 * listed entity therefore needs a higher version and a migration or a destructive fallback where
 * the database is built. Without that, opening the database fails.
 */
@Database(
    entities = [
        UserDbEntity::class,
        InvoiceDbEntity::class,
        PaymentProfileDb::class,
        MembershipDbEntry::class,
        ActiveMembershipDbEntry::class,
        MembershipPricingDbEntry::class,
        FilterEntity::class,
        WalletEntryDb::class,
        WalletValueDb::class,
        ReferralInfoDb::class,
    ],
    version = 5,
)
/**
 * Every entity and DAO in this database can use the converters registered here.
 */
@TypeConverters(Converters::class)
abstract class CheckDatabase : RoomDatabase() {
    /**
     * Room generates the implementations of these DAO accessors, and each one works on the tables
     * listed above.
     */
    abstract val filterDao: FilterDao
    abstract val invoicesDao: InvoicesDao
    abstract val checkProMembershipDao: CheckProMembershipDao
    abstract val userDao: UserDao
    abstract val walletDao: WalletDao
}
