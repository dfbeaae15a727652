package app.cyvovel.android.data.common

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.cyvovel.android.data.features.filter.FilterDao
import app.cyvovel.android.data.features.filter.FilterEntity
import app.cyvovel.android.data.features.invoices.InvoicesDao
import app.cyvovel.android.data.features.invoices.PaymentEntity
import app.cyvovel.android.data.features.pro.CheckProMembershipDao
import app.cyvovel.android.data.features.pro.CheckProMembershipEntity
import app.cyvovel.android.data.features.user.database.UserDao
import app.cyvovel.android.data.features.user.datasource.entities.UserEntity
import app.cyvovel.android.data.features.wallet.database.WalletDao
import app.cyvovel.android.data.features.wallet.database.WalletEntity

/**
 * Room checks the stored schema against this version, so any change to these entities or their
 * columns needs it raised.
 */
@Database(
    entities = [
        UserEntity::class,
        PaymentEntity::class,
        CheckProMembershipEntity::class,
        FilterEntity::class,
        WalletEntity::class,
    ],
    version = 5,
)
/**
 * These converters apply to every entity and DAO in this database.
 */
@TypeConverters(Converters::class)
internal abstract class CheckDatabase : RoomDatabase() {
    abstract fun getFilterDao(): FilterDao
    abstract fun getInvoicesDao(): InvoicesDao
    abstract fun getCheckProMembershipDao(): CheckProMembershipDao
    abstract fun getUserDao(): UserDao
    abstract fun getWalletDao(): WalletDao
}
