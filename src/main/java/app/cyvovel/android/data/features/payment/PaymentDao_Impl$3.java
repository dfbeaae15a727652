/*
 * Inserts the profiles array through the DAO's insertion adapter inside one transaction. If any
 * insert throws, setTransactionSuccessful is skipped and none of the profiles are kept. dao and
 * profiles must both be set before call runs.
 */
package app.cyvovel.android.data.features.payment;

import java.util.concurrent.Callable;

import kotlin.Unit;

class PaymentDao_Impl$3 implements Callable<Unit> {
    PaymentDao_Impl dao;
    PaymentProfileDb[] profiles;

    @Override
    public Unit call() {
        PaymentDao_Impl.getDatabase(this.dao).beginTransaction();
        try {
            PaymentDao_Impl.getInsertionAdapter(this.dao).insert(this.profiles);
            PaymentDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            PaymentDao_Impl.getDatabase(this.dao).endTransaction();
        }
    }
}
