/*
 * Stores a wallet summary row, wallet entries and referrals in a local SQLite database through
 * Room. Writes go through three insertion adapters and one shared delete statement, all built once
 * in the constructor. Each write is a suspending call that runs inside a database transaction
 * through CoroutinesRoom. Reads are plain blocking queries that map cursor columns back into
 * entities by column name. The one Converters instance turns the nested redeemed-user value into a
 * string on the write path and back again on the read path.
 */
package app.cyvovel.android.data.features.wallet.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cyvovel.android.data.common.Converters;
import app.cyvovel.android.data.features.wallet.referral.RedeemedUserDb;
import app.cyvovel.android.data.features.wallet.referral.ReferralInfoDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WalletDao_Impl extends WalletDao {
  // Every adapter, statement and query below runs against this database, and the write methods
  // open and close their transactions on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WalletValueDb> __insertionAdapterOfWalletValueDb;

  private final EntityInsertionAdapter<WalletEntryDb> __insertionAdapterOfWalletEntryDb;

  private final EntityInsertionAdapter<ReferralInfoDb> __insertionAdapterOfReferralInfoDb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReferrals;

  // The referral insert uses this to flatten the redeemed-user object into a string column, and
  // getReferrals uses it to rebuild the object. Reading therefore depends on the format used when
  // the rows were written.
  private final Converters __converters = new Converters();

  // The SQL for each adapter is fixed here once, and the same adapters serve every later insert.
  // Because each insert uses INSERT OR REPLACE, writing a row whose primary key already exists
  // overwrites that row instead of failing.
  public WalletDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWalletValueDb = new EntityInsertionAdapter<WalletValueDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The placeholder order must match the bind indexes below: 1 is id, 2 is cash, 3 is credit
        // and 4 is userId.
        return "INSERT OR REPLACE INTO `wallet_value` (`id`,`cash`,`credit`,`userId`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WalletValueDb value) {
        // Unlike the wallet_entry adapter, this one has no null branch for id or userId, so a
        // WalletValueDb being written is expected to hold both.
        stmt.bindString(1, value.getId());
        // cash and credit are written as longs but read back with getInt in getWalletValue. For
        // example, a cash of 150 is stored as 150 and comes back as 150.
        stmt.bindLong(2, value.getCash());
        stmt.bindLong(3, value.getCredit());
        stmt.bindString(4, value.getUserId());
      }
    };
    this.__insertionAdapterOfWalletEntryDb = new EntityInsertionAdapter<WalletEntryDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `wallet_entry` (`id`,`currentValue`,`description`,`originalValue`,`subtype`,`type`,`userId`,`validTo`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WalletEntryDb value) {
        stmt.bindString(1, value.getId());
        // Every wallet_entry column after id may be absent, so each one binds SQL NULL when its
        // getter returns null. getEntries mirrors this with isNull checks, so a stored NULL comes
        // back as null and not as 0.
        if (value.getCurrentValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCurrentValue());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getOriginalValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOriginalValue());
        }
        if (value.getSubtype() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubtype());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
        if (value.getValidTo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getValidTo());
        }
      }
    };
    this.__insertionAdapterOfReferralInfoDb = new EntityInsertionAdapter<ReferralInfoDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `referral` (`id`,`completedAt`,`inviterId`,`inviterReward`,`redeemedAt`,`redeemedBy`,`redeemedById`,`redeemerReward`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ReferralInfoDb value) {
        // All eight referral columns are bound with no null branch, so every field of a
        // ReferralInfoDb being written is expected to hold a value.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getCompletedAt());
        stmt.bindString(3, value.getInviterId());
        stmt.bindLong(4, value.getInviterReward());
        stmt.bindString(5, value.getRedeemedAt());
        // The redeemed-user object has no column type of its own, so it is stored as a single
        // string. getReferrals reverses this with deserializeRedeemedUser.
        final String _tmp = __converters.serializeRedeemedUser(value.getRedeemedBy());
        stmt.bindString(6, _tmp);
        stmt.bindString(7, value.getRedeemedById());
        stmt.bindLong(8, value.getRedeemerReward());
      }
    };
    // This is a single reusable DELETE statement. deleteAll acquires it and must release it after
    // each use so that later calls can take it again.
    this.__preparedStmtOfDeleteReferrals = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM referral";
        return _query;
      }
    };
  }

  @Override
  public Object insertWalletValue(final WalletValueDb walletValue,
      final Continuation<? super Unit> p1) {
    // The true flag runs the callable as a transaction. The call suspends the caller until the
    // work has finished.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The steps run in this order: begin, write, mark successful, end. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction in finally rolls the write back,
        // so no partial row remains.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWalletValueDb.insert(walletValue);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object insertEntries(final List<WalletEntryDb> entries,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction: either every entry lands or, on an
          // exception, none does. An empty list commits without changing any rows.
          __insertionAdapterOfWalletEntryDb.insert(entries);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object insertReferrals(final List<ReferralInfoDb> referrals,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // This is the same all-or-nothing batch as insertEntries. Each referral's redeemed-user
          // value is serialized by the adapter during this call.
          __insertionAdapterOfReferralInfoDb.insert(referrals);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> p0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and released in the outer
        // finally. It therefore goes back to the shared statement even when the delete or the
        // commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReferrals.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteReferrals.release(_stmt);
        }
      }
    }, p0);
  }

  @Override
  public WalletValueDb getWalletValue() {
    // Because of LIMIT 1, only the first row SQLite returns is mapped, even if the table holds
    // more than one.
    final String _sql = "SELECT * FROM wallet_value LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // These reads block the calling thread, and Room rejects them while a suspending transaction
    // is in progress.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, and the lookup throws straight away if the
      // table lacks that column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCash = CursorUtil.getColumnIndexOrThrow(_cursor, "cash");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final WalletValueDb _result;
      // On an empty table moveToFirst is false, so the method returns null instead of throwing,
      // and callers must handle the missing row.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpCash;
        _tmpCash = _cursor.getInt(_cursorIndexOfCash);
        final int _tmpCredit;
        _tmpCredit = _cursor.getInt(_cursorIndexOfCredit);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result = new WalletValueDb(_tmpId,_tmpCash,_tmpCredit,_tmpUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query are both in finally, so they run even
      // when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WalletEntryDb> getEntries() {
    final String _sql = "SELECT * FROM wallet_entry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCurrentValue = CursorUtil.getColumnIndexOrThrow(_cursor, "currentValue");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOriginalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originalValue");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "validTo");
      // The list is sized to the row count. An empty table gives an empty list, never null.
      final List<WalletEntryDb> _result = new ArrayList<WalletEntryDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WalletEntryDb _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final Integer _tmpCurrentValue;
        // This check is needed because Cursor.getInt returns 0 for a NULL column. Without it, a
        // missing amount would turn into a real zero.
        if (_cursor.isNull(_cursorIndexOfCurrentValue)) {
          _tmpCurrentValue = null;
        } else {
          _tmpCurrentValue = _cursor.getInt(_cursorIndexOfCurrentValue);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpOriginalValue;
        if (_cursor.isNull(_cursorIndexOfOriginalValue)) {
          _tmpOriginalValue = null;
        } else {
          _tmpOriginalValue = _cursor.getInt(_cursorIndexOfOriginalValue);
        }
        final String _tmpSubtype;
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _tmpSubtype = null;
        } else {
          _tmpSubtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpValidTo;
        if (_cursor.isNull(_cursorIndexOfValidTo)) {
          _tmpValidTo = null;
        } else {
          _tmpValidTo = _cursor.getString(_cursorIndexOfValidTo);
        }
        _item = new WalletEntryDb(_tmpId,_tmpCurrentValue,_tmpDescription,_tmpOriginalValue,_tmpSubtype,_tmpType,_tmpUserId,_tmpValidTo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReferralInfoDb> getReferrals() {
    final String _sql = "SELECT * FROM referral";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
      final int _cursorIndexOfInviterId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviterId");
      final int _cursorIndexOfInviterReward = CursorUtil.getColumnIndexOrThrow(_cursor, "inviterReward");
      final int _cursorIndexOfRedeemedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "redeemedAt");
      final int _cursorIndexOfRedeemedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "redeemedBy");
      final int _cursorIndexOfRedeemedById = CursorUtil.getColumnIndexOrThrow(_cursor, "redeemedById");
      final int _cursorIndexOfRedeemerReward = CursorUtil.getColumnIndexOrThrow(_cursor, "redeemerReward");
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // builds one ReferralInfoDb per row.
      final List<ReferralInfoDb> _result = new ArrayList<ReferralInfoDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReferralInfoDb _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCompletedAt;
        _tmpCompletedAt = _cursor.getString(_cursorIndexOfCompletedAt);
        final String _tmpInviterId;
        _tmpInviterId = _cursor.getString(_cursorIndexOfInviterId);
        final int _tmpInviterReward;
        _tmpInviterReward = _cursor.getInt(_cursorIndexOfInviterReward);
        final String _tmpRedeemedAt;
        _tmpRedeemedAt = _cursor.getString(_cursorIndexOfRedeemedAt);
        final RedeemedUserDb _tmpRedeemedBy;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRedeemedBy);
        // The stored string is rebuilt into the nested object by the same Converters instance the
        // insert adapter used.
        _tmpRedeemedBy = __converters.deserializeRedeemedUser(_tmp);
        // A null from the converter aborts the whole read with IllegalStateException. A single
        // such row makes getReferrals fail and return no referrals at all.
        if (_tmpRedeemedBy == null) {
          throw new IllegalStateException("Expected NON-NULL 'app.cyvovel.android.data.features.wallet.referral.RedeemedUserDb', but it was NULL.");
        }
        final String _tmpRedeemedById;
        _tmpRedeemedById = _cursor.getString(_cursorIndexOfRedeemedById);
        final int _tmpRedeemerReward;
        _tmpRedeemerReward = _cursor.getInt(_cursorIndexOfRedeemerReward);
        _item = new ReferralInfoDb(_tmpId,_tmpCompletedAt,_tmpInviterId,_tmpInviterReward,_tmpRedeemedAt,_tmpRedeemedBy,_tmpRedeemedById,_tmpRedeemerReward);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converter class has to be supplied from outside, because this class creates its own
  // Converters instance in a field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
