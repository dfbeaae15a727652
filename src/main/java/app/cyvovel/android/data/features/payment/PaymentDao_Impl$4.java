/*
 * Empties payment_profile by running the DAO's shared delete statement inside a transaction. A
 * failed delete is rolled back because the success mark is skipped.
 */
package app.cyvovel.android.data.features.payment;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

class PaymentDao_Impl$4 implements Callable<Unit> {
    PaymentDao_Impl dao;

    @Override
    public Unit call() {
        SupportSQLiteStatement statement = PaymentDao_Impl.getDeleteStatement(this.dao).acquire();
        try {
            PaymentDao_Impl.getDatabase(this.dao).beginTransaction();
            try {
                statement.executeUpdateDelete();
                PaymentDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                PaymentDao_Impl.getDatabase(this.dao).endTransaction();
            }
        } finally {
            // Release sits in the outer finally, after endTransaction, so the statement goes back
            // to the shared holder even when the delete throws.
            PaymentDao_Impl.getDeleteStatement(this.dao).release(statement);
        }
    }
}
