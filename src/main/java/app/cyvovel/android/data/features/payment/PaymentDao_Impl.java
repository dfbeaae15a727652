/*
 * Sets up the payment DAO's Room objects: one insertion adapter that upserts payment_profile rows
 * and one shared statement that deletes them all, both bound to the given database. The numbered
 * helper classes reach these objects, and the enum-to-text converters, through static accessors
 * that take the DAO instance. Enum values are stored as the text of their constant names.
 */
package app.cyvovel.android.data.features.payment;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.cyvovel.android.domain.features.users.models.UserPaymentProfileMethod;
import app.cyvovel.android.domain.features.users.models.UserPaymentProfileType;

import java.util.Collections;
import java.util.List;

public final class PaymentDao_Impl extends PaymentDao {
    private RoomDatabase database;
    private EntityInsertionAdapter insertionAdapter;
    private SharedSQLiteStatement deleteStatement;

    public PaymentDao_Impl(RoomDatabase database) {
        this.database = database;
        PaymentDao_Impl$1 adapter = new PaymentDao_Impl$1(database);
        // The adapter needs this back-reference before its first bind of a profile with a method
        // or type, since it converts those enums through this instance.
        adapter.dao = this;
        this.insertionAdapter = adapter;
        this.deleteStatement = new PaymentDao_Impl$2(database);
    }

    // Accessors used by the helper classes of this DAO.
    static RoomDatabase getDatabase(PaymentDao_Impl impl) {
        return impl.database;
    }

    static EntityInsertionAdapter getInsertionAdapter(PaymentDao_Impl impl) {
        return impl.insertionAdapter;
    }

    static SharedSQLiteStatement getDeleteStatement(PaymentDao_Impl impl) {
        return impl.deleteStatement;
    }

    /**
     * Lets the helper adapter reach the private converter; the result is the text written to the
     * method column.
     */
    static String convertMethod(PaymentDao_Impl impl, UserPaymentProfileMethod method) {
        return impl.methodToString(method);
    }

    static String convertType(PaymentDao_Impl impl, UserPaymentProfileType type) {
        return impl.typeToString(type);
    }

    /**
     * Callers pass only non-null values, because bind checks for null before converting.
     */
    private String methodToString(UserPaymentProfileMethod userPaymentProfileMethod) {
        switch (userPaymentProfileMethod) {
            case PAYPAL:
                return "PAYPAL";
            case CREDITCARD:
                return "CREDITCARD";
            case SEPA_DEBIT:
                return "SEPA_DEBIT";
            case NSBC:
                return "NSBC";
            case SHUTTEL:
                return "SHUTTEL";
            default:
                // Any constant without a case ends here, and the exception stops the row from
                // being bound.
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + userPaymentProfileMethod);
        }
    }

    private String typeToString(UserPaymentProfileType userPaymentProfileType) {
        switch (userPaymentProfileType) {
            case PERSONAL:
                return "PERSONAL";
            case BUSINESS:
                return "BUSINESS";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + userPaymentProfileType);
        }
    }

    /**
     * Returns the shared immutable empty list from Collections, so calling add on it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }
}
