/*
 * Holds a reusable DELETE statement that empties payment_profile; callers acquire it, run it and
 * then release it.
 */
package app.cyvovel.android.data.features.payment;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class PaymentDao_Impl$2 extends SharedSQLiteStatement {
    protected PaymentDao_Impl$2(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM payment_profile";
    }
}
