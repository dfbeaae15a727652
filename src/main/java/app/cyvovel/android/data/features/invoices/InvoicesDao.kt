/*
 * Room access object for the invoice table; it reads every row, upserts a batch by id or clears
 * the table.
 */
package app.cyvovel.android.data.features.invoices

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class InvoicesDao {

    /**
     * Not suspend, so it blocks the calling thread until the query returns.
     */
    @Query("SELECT * FROM InvoiceDbEntity")
    abstract fun getAll(): List<InvoiceDbEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(invoices: Array<InvoiceDbEntity>)

    @Query("DELETE FROM InvoiceDbEntity")
    abstract suspend fun deleteAll()
}
