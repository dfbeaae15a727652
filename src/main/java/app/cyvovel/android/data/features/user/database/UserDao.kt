/*
 * Room access to the single stored user table: read the row, insert with replacement on conflict,
 * or empty it.
 */
package app.cyvovel.android.data.features.user.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class UserDao {
    /**
     * Returns null when the table holds no row.
     */
    @Query("SELECT * FROM user")
    abstract fun getUser(): UserDbEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(userDbEntity: Array<out UserDbEntity?>?)

    @Query("DELETE FROM user")
    abstract suspend fun deleteAll()
}
