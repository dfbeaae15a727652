/*
 * Persists a single user profile in the SQLite table user through the Room library. The
 * constructor prepares an insert adapter and a delete statement once, and the DAO methods reuse
 * them against the same database. insertAll and deleteAll hand a Callable to CoroutinesRoom, so
 * they run as suspending calls inside a transaction, while getUser reads synchronously on the
 * calling thread. Each entity field maps to one column: nullable Booleans travel as 1, 0 or NULL,
 * and the metadata object and the string list travel as text through one shared Converters
 * instance. The insert column list, the bind indexes and the column names read back in getUser
 * must stay in step with each other and with the table.
 */
package app.cyvovel.android.data.features.user.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cyvovel.android.data.common.Converters;
import app.cyvovel.android.data.features.user.datasource.entities.UserMetaEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UserDao_Impl extends UserDao {
  /**
   * Database handle shared by every method; it supplies the transactions and the compiled
   * statements used below.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused for each insert; it compiles the query from createQuery and
   * calls bind once per entity.
   */
  private final EntityInsertionAdapter<UserDbEntity> __insertionAdapterOfUserDbEntity;

  /**
   * One converter instance serves both directions, so text written by the serialize methods is
   * read back by the matching deserialize methods.
   */
  private final Converters __converters = new Converters();

  /**
   * Pooled delete statement; each acquire must be paired with a release, as deleteAll does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDbEntity = new EntityInsertionAdapter<UserDbEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row that clashes with a uniqueness constraint is removed and replaced
        // by the new values instead of the insert failing. The 22 placeholders are filled by
        // position, so the nth column named here receives the value bound at index n in bind.
        return "INSERT OR REPLACE INTO `user` (`id`,`acceptedMarketingTerms`,`acceptedMarketingTermsAt`,`acceptedPrivacyTerms`,`acceptedPrivacyTermsAt`,`acceptedTerms`,`acceptedTermsAt`,`coinBalance`,`email`,`firstName`,`language`,`lastName`,`name`,`referralCode`,`phoneNumber`,`phoneNumberVerified`,`addressId`,`ixsafenApplicantId`,`blocked`,`metaData`,`modalityPreference`,`isPhoneMarketingConsentGranted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final UserDbEntity entity) {
        // Index 1 is id, bound with bindString without a null check, unlike every other string
        // column.
        statement.bindString(1, entity.getId());
        // A nullable Boolean is stored as an integer with three states: TRUE becomes 1, FALSE
        // becomes 0 and null becomes SQL NULL, so an unknown answer stays distinct from a refusal.
        // The same pattern repeats at indexes 4, 6, 16 and 19.
        final Integer _tmp = entity.getAcceptedMarketingTerms() == null ? null : (entity.getAcceptedMarketingTerms() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        // Nullable text is routed to bindNull rather than passed to bindString; every nullable
        // string field below uses this same check.
        if (entity.getAcceptedMarketingTermsAt() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAcceptedMarketingTermsAt());
        }
        final Integer _tmp_1 = entity.getAcceptedPrivacyTerms() == null ? null : (entity.getAcceptedPrivacyTerms() ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        if (entity.getAcceptedPrivacyTermsAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAcceptedPrivacyTermsAt());
        }
        final Integer _tmp_2 = entity.getAcceptedTerms() == null ? null : (entity.getAcceptedTerms() ? 1 : 0);
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_2);
        }
        if (entity.getAcceptedTermsAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAcceptedTermsAt());
        }
        // The Integer balance is widened to long for bindLong; getUser reads it back with getInt.
        if (entity.getCoinBalance() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getCoinBalance());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getEmail());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFirstName());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getLanguage());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getLastName());
        }
        if (entity.getName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getName());
        }
        if (entity.getReferralCode() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getReferralCode());
        }
        if (entity.getPhoneNumber() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getPhoneNumber());
        }
        final Integer _tmp_3 = entity.getPhoneNumberVerified() == null ? null : (entity.getPhoneNumberVerified() ? 1 : 0);
        if (_tmp_3 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_3);
        }
        if (entity.getAddressId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getAddressId());
        }
        if (entity.getIxsafenApplicantId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getIxsafenApplicantId());
        }
        final Integer _tmp_4 = entity.getBlocked() == null ? null : (entity.getBlocked() ? 1 : 0);
        if (_tmp_4 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_4);
        }
        // The metadata object is stored as the text the converter returns; when the converter
        // returns null, the column gets NULL.
        final String _tmp_5 = __converters.serializeUserMeta(entity.getMetaData());
        if (_tmp_5 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_5);
        }
        // The string list is flattened to one text value by the converter, with the same null
        // handling as index 20.
        final String _tmp_6 = __converters.serializeStrings(entity.getModalityPreference());
        if (_tmp_6 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_6);
        }
        // This flag is a primitive boolean, so it has no null case and is always stored as 1 or 0.
        statement.bindLong(22, entity.isPhoneMarketingConsentGranted() ? 1 : 0);
      }
    };
    // The statement text is fixed and takes no arguments, so one compiled statement can be shared
    // across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  /**
   * Suspending insert of any number of entities. The true flag asks CoroutinesRoom to run the
   * Callable as a transaction away from the caller's thread and to resume the continuation with
   * Unit.
   */
  @Override
  public Object insertAll(final UserDbEntity[] users, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All entities are written in one transaction. If binding or inserting any of them throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // written. An empty array writes nothing and still commits.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserDbEntity.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs on both paths; it commits only when setTransactionSuccessful was
          // reached.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspending removal of every user row, run through CoroutinesRoom in the same way as insertAll.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it goes back to the pool even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Blocking read on the calling thread that returns the first row the query yields, or null when
   * the table is empty.
   */
  @Override
  public UserDbEntity getUser() {
    final String _sql = "SELECT * FROM user LIMIT 1";
    // Taken from a shared pool of query objects with zero bound arguments; it is released in the
    // finally block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws when called inside a transaction opened by a suspending call, because this blocking
    // query would run outside that transaction's coroutine context.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws, so a renamed field fails here instead of yielding silently wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAcceptedMarketingTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedMarketingTerms");
      final int _cursorIndexOfAcceptedMarketingTermsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedMarketingTermsAt");
      final int _cursorIndexOfAcceptedPrivacyTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedPrivacyTerms");
      final int _cursorIndexOfAcceptedPrivacyTermsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedPrivacyTermsAt");
      final int _cursorIndexOfAcceptedTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedTerms");
      final int _cursorIndexOfAcceptedTermsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedTermsAt");
      final int _cursorIndexOfCoinBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "coinBalance");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfReferralCode = CursorUtil.getColumnIndexOrThrow(_cursor, "referralCode");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfPhoneNumberVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumberVerified");
      final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "addressId");
      final int _cursorIndexOfIxsafenApplicantId = CursorUtil.getColumnIndexOrThrow(_cursor, "ixsafenApplicantId");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
      final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "metaData");
      final int _cursorIndexOfModalityPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "modalityPreference");
      final int _cursorIndexOfIsPhoneMarketingConsentGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "isPhoneMarketingConsentGranted");
      final UserDbEntity _result;
      // moveToFirst is false for an empty result, and that is the only path to a null return.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        // id is read without a null check, matching the insert side, which always binds it as a
        // string.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final Boolean _tmpAcceptedMarketingTerms;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAcceptedMarketingTerms)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAcceptedMarketingTerms);
        }
        // Any non-zero stored value reads as true, so 1 gives true, 0 gives false and NULL gives
        // null. The other nullable Boolean columns below use the same decoding.
        _tmpAcceptedMarketingTerms = _tmp == null ? null : _tmp != 0;
        final String _tmpAcceptedMarketingTermsAt;
        if (_cursor.isNull(_cursorIndexOfAcceptedMarketingTermsAt)) {
          _tmpAcceptedMarketingTermsAt = null;
        } else {
          _tmpAcceptedMarketingTermsAt = _cursor.getString(_cursorIndexOfAcceptedMarketingTermsAt);
        }
        final Boolean _tmpAcceptedPrivacyTerms;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAcceptedPrivacyTerms)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfAcceptedPrivacyTerms);
        }
        _tmpAcceptedPrivacyTerms = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpAcceptedPrivacyTermsAt;
        if (_cursor.isNull(_cursorIndexOfAcceptedPrivacyTermsAt)) {
          _tmpAcceptedPrivacyTermsAt = null;
        } else {
          _tmpAcceptedPrivacyTermsAt = _cursor.getString(_cursorIndexOfAcceptedPrivacyTermsAt);
        }
        final Boolean _tmpAcceptedTerms;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAcceptedTerms)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAcceptedTerms);
        }
        _tmpAcceptedTerms = _tmp_2 == null ? null : _tmp_2 != 0;
        final String _tmpAcceptedTermsAt;
        if (_cursor.isNull(_cursorIndexOfAcceptedTermsAt)) {
          _tmpAcceptedTermsAt = null;
        } else {
          _tmpAcceptedTermsAt = _cursor.getString(_cursorIndexOfAcceptedTermsAt);
        }
        final Integer _tmpCoinBalance;
        if (_cursor.isNull(_cursorIndexOfCoinBalance)) {
          _tmpCoinBalance = null;
        } else {
          _tmpCoinBalance = _cursor.getInt(_cursorIndexOfCoinBalance);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpReferralCode;
        if (_cursor.isNull(_cursorIndexOfReferralCode)) {
          _tmpReferralCode = null;
        } else {
          _tmpReferralCode = _cursor.getString(_cursorIndexOfReferralCode);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final Boolean _tmpPhoneNumberVerified;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPhoneNumberVerified)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfPhoneNumberVerified);
        }
        _tmpPhoneNumberVerified = _tmp_3 == null ? null : _tmp_3 != 0;
        final String _tmpAddressId;
        if (_cursor.isNull(_cursorIndexOfAddressId)) {
          _tmpAddressId = null;
        } else {
          _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
        }
        final String _tmpIxsafenApplicantId;
        if (_cursor.isNull(_cursorIndexOfIxsafenApplicantId)) {
          _tmpIxsafenApplicantId = null;
        } else {
          _tmpIxsafenApplicantId = _cursor.getString(_cursorIndexOfIxsafenApplicantId);
        }
        final Boolean _tmpBlocked;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBlocked)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfBlocked);
        }
        _tmpBlocked = _tmp_4 == null ? null : _tmp_4 != 0;
        final UserMetaEntity _tmpMetaData;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMetaData)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMetaData);
        }
        // The converter is called only for non-null text; a NULL column yields a null metadata
        // object without reaching it.
        _tmpMetaData = _tmp_5 == null ? null : __converters.deserializeUserMeta(_tmp_5);
        final List<String> _tmpModalityPreference;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfModalityPreference)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfModalityPreference);
        }
        // The string list follows the same rule: NULL stays null, and any other text goes through
        // deserializeStrings.
        _tmpModalityPreference = _tmp_6 == null ? null : __converters.deserializeStrings(_tmp_6);
        final boolean _tmpIsPhoneMarketingConsentGranted;
        final int _tmp_7;
        // Read without an isNull check because the field is a primitive boolean; any non-zero
        // value means true.
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPhoneMarketingConsentGranted);
        _tmpIsPhoneMarketingConsentGranted = _tmp_7 != 0;
        // Constructor arguments follow the insert column order, so adding a column needs matching
        // changes here, in the insert query and in bind.
        _result = new UserDbEntity(_tmpId,_tmpAcceptedMarketingTerms,_tmpAcceptedMarketingTermsAt,_tmpAcceptedPrivacyTerms,_tmpAcceptedPrivacyTermsAt,_tmpAcceptedTerms,_tmpAcceptedTermsAt,_tmpCoinBalance,_tmpEmail,_tmpFirstName,_tmpLanguage,_tmpLastName,_tmpName,_tmpReferralCode,_tmpPhoneNumber,_tmpPhoneNumberVerified,_tmpAddressId,_tmpIxsafenApplicantId,_tmpBlocked,_tmpMetaData,_tmpModalityPreference,_tmpIsPhoneMarketingConsentGranted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when a
      // converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list; the Converters used above is the instance this class creates itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
