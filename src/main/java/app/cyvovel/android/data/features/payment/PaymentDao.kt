/*
 * Declares an empty Room DAO for payments with no query methods.
 */
package app.cyvovel.android.data.features.payment

import androidx.room.Dao

@Dao
abstract class PaymentDao
