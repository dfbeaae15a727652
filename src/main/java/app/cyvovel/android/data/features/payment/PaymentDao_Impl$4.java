package app.cyvovel.android.data.features.payment;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

class PaymentDao_Impl$4 implements Callable<Unit> {
    PaymentDao_Impl dao;

    @Override
    public Unit call() {
        // The statement is taken before the outer try and handed back in its finally, so it is
        // released even if execution throws. The inner finally runs first.
        SupportSQLiteStatement statement = PaymentDao_Impl.getDeleteStatement(this.dao).b();
        try {
            PaymentDao_Impl.getDatabase(this.dao).e();
            try {
                statement.o0();
                PaymentDao_Impl.getDatabase(this.dao).E();
                return Unit.INSTANCE;
            } finally {
                PaymentDao_Impl.getDatabase(this.dao).j();
            }
        } finally {
            PaymentDao_Impl.getDeleteStatement(this.dao).release(statement);
        }
    }
}
