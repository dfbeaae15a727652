/*
 * Stores and reads Pro membership data in three Room tables: membership, activeMembership and
 * membershipPricing. Writes go through three upsert adapters and two whole-table delete
 * statements, all built once in the constructor. Each write method wraps its work in a Callable
 * that CoroutinesRoom runs as a transaction, and the suspending call completes with Unit.
 * getMemberships and getActiveMembership read by blocking on the calling thread, while getPricing
 * runs its read through CoroutinesRoom with a cancellation signal. The single-row reads return
 * null on an empty table, and getMemberships returns an empty list.
 */
package app.cyvovel.android.data.features.pro;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CheckProMembershipDao_Impl extends CheckProMembershipDao {
    /**
     * Each adapter and delete statement is created once in the constructor for this database and
     * is reused by every call.
     */
    private final EntityInsertionAdapter activeMembershipInsertionAdapter;
    private final SharedSQLiteStatement deleteActiveMembershipStatement;
    private final SharedSQLiteStatement deleteMembershipStatement;
    private final RoomDatabase database;
    private final EntityInsertionAdapter membershipInsertionAdapter;
    private final EntityInsertionAdapter pricingInsertionAdapter;

    public CheckProMembershipDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Upsert for membership rows: isActive becomes 1 or 0, while id and createdAt are bound as
        // text with no null branch, so both must be non-null.
        this.membershipInsertionAdapter = new EntityInsertionAdapter<MembershipDbEntry>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `membership` (`id`,`isActive`,`createdAt`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, MembershipDbEntry membershipDbEntry) {
                supportSQLiteStatement.bindString(1, membershipDbEntry.getId());
                supportSQLiteStatement.bindLong(2, (long) (membershipDbEntry.isActive() ? 1 : 0));
                supportSQLiteStatement.bindString(3, membershipDbEntry.getCreatedAt());
            }
        };
        // Upsert for the activeMembership row: eight columns in their declared order, with
        // canceledAt the only one given a null branch.
        this.activeMembershipInsertionAdapter = new EntityInsertionAdapter<ActiveMembershipDbEntry>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `activeMembership` (`id`,`isActive`,`createdAt`,`activeTo`,`amount`,`canceledAt`,`lifetimeSavings`,`recurrence`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, ActiveMembershipDbEntry activeMembershipDbEntry) {
                supportSQLiteStatement.bindString(1, activeMembershipDbEntry.getId());
                supportSQLiteStatement.bindLong(2, (long) (activeMembershipDbEntry.isActive() ? 1 : 0));
                supportSQLiteStatement.bindString(3, activeMembershipDbEntry.getCreatedAt());
                supportSQLiteStatement.bindString(4, activeMembershipDbEntry.getActiveTo());
                supportSQLiteStatement.bindLong(5, activeMembershipDbEntry.getAmount());
                // A null canceledAt becomes SQL NULL, which getActiveMembership turns back into
                // null through its isNull check.
                if (activeMembershipDbEntry.getCanceledAt() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, activeMembershipDbEntry.getCanceledAt());
                }
                supportSQLiteStatement.bindLong(7, activeMembershipDbEntry.getLifetimeSavings());
                supportSQLiteStatement.bindString(8, activeMembershipDbEntry.getRecurrence());
            }
        };
        // Upsert for the pricing row; monthly, yearly and biYearly are stored as integers and read
        // back with getInt in getPricing.
        this.pricingInsertionAdapter = new EntityInsertionAdapter<MembershipPricingDbEntry>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `membershipPricing` (`id`,`monthly`,`yearly`,`biYearly`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, MembershipPricingDbEntry membershipPricingDbEntry) {
                supportSQLiteStatement.bindString(1, membershipPricingDbEntry.getId());
                supportSQLiteStatement.bindLong(2, membershipPricingDbEntry.getMonthly());
                supportSQLiteStatement.bindLong(3, membershipPricingDbEntry.getYearly());
                supportSQLiteStatement.bindLong(4, membershipPricingDbEntry.getBiYearly());
            }
        };
        // Whole-table deletes take no parameters, so one shared statement per table can be reused
        // with no rebinding.
        this.deleteMembershipStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM membership";
            }
        };
        this.deleteActiveMembershipStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM activeMembership";
            }
        };
    }

    // Accessors used by the callables below.
    static RoomDatabase getDatabase(CheckProMembershipDao_Impl impl) {
        return impl.database;
    }

    static EntityInsertionAdapter getActiveMembershipInsertionAdapter(CheckProMembershipDao_Impl impl) {
        return impl.activeMembershipInsertionAdapter;
    }

    static EntityInsertionAdapter getMembershipInsertionAdapter(CheckProMembershipDao_Impl impl) {
        return impl.membershipInsertionAdapter;
    }

    static EntityInsertionAdapter getPricingInsertionAdapter(CheckProMembershipDao_Impl impl) {
        return impl.pricingInsertionAdapter;
    }

    static SharedSQLiteStatement getDeleteMembershipStatement(CheckProMembershipDao_Impl impl) {
        return impl.deleteMembershipStatement;
    }

    static SharedSQLiteStatement getDeleteActiveMembershipStatement(CheckProMembershipDao_Impl impl) {
        return impl.deleteActiveMembershipStatement;
    }

    /**
     * Returns the shared immutable empty list from Collections, so calling add on the result
     * throws UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteActiveMembership(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is acquired before the transaction and released in the outer
                // finally, after endTransaction, so it goes back to the shared holder even when
                // the delete throws.
                SupportSQLiteStatement statement = CheckProMembershipDao_Impl.getDeleteActiveMembershipStatement(CheckProMembershipDao_Impl.this).acquire();
                try {
                    CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Marking success before endTransaction commits the delete; an exception
                        // skips this line, so endTransaction rolls the delete back.
                        CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).endTransaction();
                    }
                } finally {
                    CheckProMembershipDao_Impl.getDeleteActiveMembershipStatement(CheckProMembershipDao_Impl.this).release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insertMemberships(final List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).beginTransaction();
                try {
                    CheckProMembershipDao_Impl.getMembershipInsertionAdapter(CheckProMembershipDao_Impl.this).insert(list);
                    CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public List getMemberships() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM membership", 0);
        // Room rejects this blocking read when the current thread is inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means the query runs
        // with no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column indexes are resolved by name once, before the loop; a missing column throws
            // IllegalArgumentException instead of reading the wrong column.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int isActiveColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            // The list is presized to the row count, so it does not grow while it is filled.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Any non-zero isActive reads as true, so 1 or 2 gives true and only 0 gives
                // false.
                arrayList.add(new MembershipDbEntry(cursor.getString(idColumn), cursor.getInt(isActiveColumn) != 0, cursor.getString(createdAtColumn)));
            }
            return arrayList;
        } finally {
            // The cursor is closed before query.release(), on both the normal and the exception path.
            cursor.close();
            query.release();
        }
    }

    @Override
    public Object insertActiveMembership(final ActiveMembershipDbEntry activeMembershipDbEntry, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).beginTransaction();
                try {
                    CheckProMembershipDao_Impl.getActiveMembershipInsertionAdapter(CheckProMembershipDao_Impl.this).insert(activeMembershipDbEntry);
                    CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public ActiveMembershipDbEntry getActiveMembership() {
        String canceledAt;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM activeMembership LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int isActiveColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int activeToColumn = CursorUtil.getColumnIndexOrThrow(cursor, "activeTo");
            int amountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
            int canceledAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "canceledAt");
            int lifetimeSavingsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lifetimeSavings");
            int recurrenceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recurrence");
            ActiveMembershipDbEntry activeMembershipDbEntry = null;
            if (cursor.moveToFirst()) {
                String id = cursor.getString(idColumn);
                boolean isActive = true;
                // isActive starts true and is cleared only for 0, the same non-zero rule that
                // getMemberships uses.
                if (cursor.getInt(isActiveColumn) == 0) {
                    isActive = false;
                }
                String createdAt = cursor.getString(createdAtColumn);
                String activeTo = cursor.getString(activeToColumn);
                int amount = cursor.getInt(amountColumn);
                // canceledAt is the only column checked with isNull, matching the only null branch
                // in the insert adapter.
                if (cursor.isNull(canceledAtColumn)) {
                    canceledAt = null;
                } else {
                    canceledAt = cursor.getString(canceledAtColumn);
                }
                activeMembershipDbEntry = new ActiveMembershipDbEntry(id, isActive, createdAt, activeTo, amount, canceledAt, cursor.getInt(lifetimeSavingsColumn), cursor.getString(recurrenceColumn));
            }
            return activeMembershipDbEntry;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Object insertPricing(final MembershipPricingDbEntry membershipPricingDbEntry, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).beginTransaction();
                try {
                    CheckProMembershipDao_Impl.getPricingInsertionAdapter(CheckProMembershipDao_Impl.this).insert(membershipPricingDbEntry);
                    CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAllMemberships(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = CheckProMembershipDao_Impl.getDeleteMembershipStatement(CheckProMembershipDao_Impl.this).acquire();
                try {
                    CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this).endTransaction();
                    }
                } finally {
                    CheckProMembershipDao_Impl.getDeleteMembershipStatement(CheckProMembershipDao_Impl.this).release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getPricing(Continuation continuation) {
        // The query is acquired here, before the callable runs, and is released in the callable's
        // finally after the cursor is closed.
        final RoomSQLiteQuery pricingQuery = RoomSQLiteQuery.acquire("SELECT * FROM membershipPricing LIMIT 1", 0);
        // false runs the read outside a transaction; the cancellation signal lets cancelling the
        // coroutine stop the query while it is running.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<MembershipPricingDbEntry>() {
            @Override
            public MembershipPricingDbEntry call() {
                MembershipPricingDbEntry membershipPricingDbEntry;
                Cursor cursor = DBUtil.query(CheckProMembershipDao_Impl.getDatabase(CheckProMembershipDao_Impl.this), pricingQuery, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int monthlyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "monthly");
                    int yearlyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "yearly");
                    int biYearlyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "biYearly");
                    // Only the first row is read. For example, a row (p, 999, 9999, 17999) becomes
                    // an entry with id p, monthly 999, yearly 9999 and biYearly 17999.
                    if (cursor.moveToFirst()) {
                        membershipPricingDbEntry = new MembershipPricingDbEntry(cursor.getString(idColumn), cursor.getInt(monthlyColumn), cursor.getInt(yearlyColumn), cursor.getInt(biYearlyColumn));
                    } else {
                        membershipPricingDbEntry = null;
                    }
                    return membershipPricingDbEntry;
                } finally {
                    cursor.close();
                    // This release returns the query acquired outside the callable; the query is
                    // not used again after this point.
                    pricingQuery.release();
                }
            }
        }, continuation);
    }
}
