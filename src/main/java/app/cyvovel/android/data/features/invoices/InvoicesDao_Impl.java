/*
 * Room data access for the invoice table: saving a batch of invoices, clearing the table, and
 * loading every row. Writes go through an insertion adapter whose bind step maps each
 * InvoiceDbEntity field to one of fifteen placeholders. Along the way enums become their constant
 * names, booleans become 1 or 0, and the reminder fee becomes a string via Converters. getAll
 * reverses that mapping column by column. insertAll and deleteAll pass their work to
 * CoroutinesRoom.execute as Callables, while getAll runs directly on the calling thread.
 */
package app.cyvovel.android.data.features.invoices;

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
import app.cyvovel.android.domain.features.users.models.PaymentStatus;
import app.cyvovel.android.domain.features.users.models.TransactionStatus;
import app.cyvovel.android.domain.features.users.models.TransactionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InvoicesDao_Impl extends InvoicesDao {
  private final RoomDatabase __db;

  // Binds and runs the INSERT OR REPLACE below. Each insertAll call reuses it for every entity.
  private final EntityInsertionAdapter<InvoiceDbEntity> __insertionAdapterOfInvoiceDbEntity;

  // One instance serves both bind and getAll, so the reminder fee is written and read by the same
  // converter.
  private final Converters __converters = new Converters();

  // A single shared DELETE statement. deleteAll must acquire it before use and release it
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public InvoicesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvoiceDbEntity = new EntityInsertionAdapter<InvoiceDbEntity>(__db) {
      @Override
      protected String createQuery() {
        // Placeholder positions follow this column list, from 1 for id to 15 for transactionType.
        // OR REPLACE overwrites a conflicting row rather than aborting the batch.
        return "INSERT OR REPLACE INTO `invoice` (`id`,`paymentItemId`,`date`,`dueDate`,`amount`,`hostedInvoiceUrl`,`pdfUrl`,`status`,`reminderFee`,`transactionStatus`,`transactionUrl`,`remoteTransactionUrl`,`pdfReady`,`paymentLinkAvailable`,`transactionType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final InvoiceDbEntity entity) {
        // id is bound without a null check, so every entity must carry one. The nullable columns
        // after it bind SQL NULL instead.
        statement.bindString(1, entity.getId());
        if (entity.getPaymentItemId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPaymentItemId());
        }
        if (entity.getDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDate());
        }
        if (entity.getDueDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDueDate());
        }
        if (entity.getAmount() == null) {
          statement.bindNull(5);
        } else {
          // amount is an Integer. A non-null value widens to long for bindLong.
          statement.bindLong(5, entity.getAmount());
        }
        if (entity.getHostedInvoiceUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getHostedInvoiceUrl());
        }
        if (entity.getPdfUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPdfUrl());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(8);
        } else {
          // Enums are stored as their constant names; for example, PaymentStatus.PAID becomes the
          // text PAID.
          statement.bindString(8, __PaymentStatus_enumToString(entity.getStatus()));
        }
        final String _tmp;
        // The converter runs even for a null fee. Only its return value decides between NULL and
        // text in column 9.
        _tmp = __converters.serializeReminderFee(entity.getReminderFee());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        if (entity.getTransactionStatus() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, __TransactionStatus_enumToString(entity.getTransactionStatus()));
        }
        if (entity.getTransactionUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTransactionUrl());
        }
        final int _tmp_1;
        // Booleans are stored as 0 or 1; for example, pdfReady true binds 1. These three columns
        // are never NULL.
        _tmp_1 = entity.getRemoteTransactionUrl() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.getPdfReady() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.getPaymentLinkAvailable() ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        // transactionType is bound with no null branch, so it must be non-null: a Java switch on a
        // null enum throws NullPointerException.
        statement.bindString(15, __TransactionType_enumToString(entity.getTransactionType()));
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so one execution removes every invoice row.
        return "DELETE FROM invoice";
      }
    };
  }

  public static List getEmptyList() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final InvoiceDbEntity[] entities,
      final Continuation<? super Unit> $completion) {
    // The true flag tells CoroutinesRoom the work is transactional. The callable also opens its
    // own transaction around the batch.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // Each array element is bound and executed in turn. A throw on any element skips the
          // success mark, so endTransaction rolls back the earlier inserts too.
          __insertionAdapterOfInvoiceDbEntity.insert(entities);
          // Reached only when every entity was inserted without throwing; __db.endTransaction() in finally runs
          // on every path.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Acquired outside the transaction and released in the outer finally, so the shared
        // statement is returned even if beginTransaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is ignored, so clearing an already empty table is not an
            // error.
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
    }, $completion);
  }

  @Override
  public List<InvoiceDbEntity> getAll() {
    // Blocking read with no coroutine wrapper. It runs on whichever thread calls it.
    final String _sql = "SELECT * FROM invoice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room guard that fails when this blocking call is made while a suspending Room transaction is
    // in progress.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop. The column order of SELECT *
      // therefore does not matter, and a missing column throws before any row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPaymentItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentItemId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfHostedInvoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hostedInvoiceUrl");
      final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReminderFee = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderFee");
      final int _cursorIndexOfTransactionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionStatus");
      final int _cursorIndexOfTransactionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionUrl");
      final int _cursorIndexOfRemoteTransactionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteTransactionUrl");
      final int _cursorIndexOfPdfReady = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfReady");
      final int _cursorIndexOfPaymentLinkAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentLinkAvailable");
      final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<InvoiceDbEntity> _result = new ArrayList<InvoiceDbEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InvoiceDbEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpPaymentItemId;
        // Each nullable column checks isNull first, so SQL NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfPaymentItemId)) {
          _tmpPaymentItemId = null;
        } else {
          _tmpPaymentItemId = _cursor.getString(_cursorIndexOfPaymentItemId);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpDueDate;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmpDueDate = null;
        } else {
          _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
        }
        final Integer _tmpAmount;
        // getInt alone cannot express NULL, so this check keeps a missing amount as null rather
        // than turning it into a number.
        if (_cursor.isNull(_cursorIndexOfAmount)) {
          _tmpAmount = null;
        } else {
          _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
        }
        final String _tmpHostedInvoiceUrl;
        if (_cursor.isNull(_cursorIndexOfHostedInvoiceUrl)) {
          _tmpHostedInvoiceUrl = null;
        } else {
          _tmpHostedInvoiceUrl = _cursor.getString(_cursorIndexOfHostedInvoiceUrl);
        }
        final String _tmpPdfUrl;
        if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
          _tmpPdfUrl = null;
        } else {
          _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
        }
        final PaymentStatus _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfStatus);
          _tmpStatus = __PaymentStatus_stringToEnum(_tmp);
        }
        final ReminderFeeDb _tmpReminderFee;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReminderFee)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReminderFee);
        }
        // A NULL reminder fee skips the converter, so deserializeReminderFee only ever receives
        // text.
        if (_tmp_1 == null) {
          _tmpReminderFee = null;
        } else {
          _tmpReminderFee = __converters.deserializeReminderFee(_tmp_1);
        }
        final TransactionStatus _tmpTransactionStatus;
        if (_cursor.isNull(_cursorIndexOfTransactionStatus)) {
          _tmpTransactionStatus = null;
        } else {
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfTransactionStatus);
          _tmpTransactionStatus = __TransactionStatus_stringToEnum(_tmp_2);
        }
        final String _tmpTransactionUrl;
        if (_cursor.isNull(_cursorIndexOfTransactionUrl)) {
          _tmpTransactionUrl = null;
        } else {
          _tmpTransactionUrl = _cursor.getString(_cursorIndexOfTransactionUrl);
        }
        final boolean _tmpRemoteTransactionUrl;
        final int _tmp_3;
        // Any non-zero integer reads as true: 1 or 2 give true, and 0 gives false.
        _tmp_3 = _cursor.getInt(_cursorIndexOfRemoteTransactionUrl);
        _tmpRemoteTransactionUrl = _tmp_3 != 0;
        final boolean _tmpPdfReady;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPdfReady);
        _tmpPdfReady = _tmp_4 != 0;
        final boolean _tmpPaymentLinkAvailable;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfPaymentLinkAvailable);
        _tmpPaymentLinkAvailable = _tmp_5 != 0;
        final TransactionType _tmpTransactionType;
        final String _tmp_6;
        // Read with no isNull check and passed straight to the converter, so every row must hold
        // one of the four TransactionType names.
        _tmp_6 = _cursor.getString(_cursorIndexOfTransactionType);
        _tmpTransactionType = __TransactionType_stringToEnum(_tmp_6);
        // Argument order must match the InvoiceDbEntity constructor exactly. Many adjacent
        // parameters are Strings, so swapping two of them would still compile.
        _item = new InvoiceDbEntity(_tmpId,_tmpPaymentItemId,_tmpDate,_tmpDueDate,_tmpAmount,_tmpHostedInvoiceUrl,_tmpPdfUrl,_tmpStatus,_tmpReminderFee,_tmpTransactionStatus,_tmpTransactionUrl,_tmpRemoteTransactionUrl,_tmpPdfReady,_tmpPaymentLinkAvailable,_tmpTransactionType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before _statement.release(), on every exit path, including when a converter
      // throws.
      _cursor.close();
      // Releasing returns the query object to Room's shared pool, so _statement must not be used
      // after this.
      _statement.release();
    }
  }

  // Maps each PaymentStatus constant to its exact name. A constant with no case here reaches
  // default, and saving it throws IllegalArgumentException, which rolls back the whole batch.
  private String __PaymentStatus_enumToString(final PaymentStatus _value) {
    switch (_value) {
      case UNKNOWN: return "UNKNOWN";
      case DRAFT: return "DRAFT";
      case OPEN: return "OPEN";
      case PAID: return "PAID";
      case SCHEDULED: return "SCHEDULED";
      case FAILED: return "FAILED";
      case EXTERNAL_COLLECTION: return "EXTERNAL_COLLECTION";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Only the two listed TransactionStatus constants can be written. Any constant not listed here
  // throws.
  private String __TransactionStatus_enumToString(final TransactionStatus _value) {
    switch (_value) {
      case REMINDER_SENT: return "REMINDER_SENT";
      case IGNORE: return "IGNORE";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // This UNKNOWN is TransactionType.UNKNOWN. PaymentStatus.UNKNOWN uses the same text but lives in
  // a different column, so the two never mix.
  private String __TransactionType_enumToString(final TransactionType _value) {
    switch (_value) {
      case INVOICE: return "INVOICE";
      case CHARGEBACK: return "CHARGEBACK";
      case SINGLE_PAYMENT: return "SINGLE_PAYMENT";
      case UNKNOWN: return "UNKNOWN";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of __PaymentStatus_enumToString. Matching is exact and case-sensitive, so a stored
  // "paid" or any unlisted name throws IllegalArgumentException and aborts getAll after the cursor
  // is closed.
  private PaymentStatus __PaymentStatus_stringToEnum(final String _value) {
    switch (_value) {
      case "UNKNOWN": return PaymentStatus.UNKNOWN;
      case "DRAFT": return PaymentStatus.DRAFT;
      case "OPEN": return PaymentStatus.OPEN;
      case "PAID": return PaymentStatus.PAID;
      case "SCHEDULED": return PaymentStatus.SCHEDULED;
      case "FAILED": return PaymentStatus.FAILED;
      case "EXTERNAL_COLLECTION": return PaymentStatus.EXTERNAL_COLLECTION;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Only receives non-NULL text, because getAll checks the column first. Any value other than the
  // two names throws.
  private TransactionStatus __TransactionStatus_stringToEnum(final String _value) {
    switch (_value) {
      case "REMINDER_SENT": return TransactionStatus.REMINDER_SENT;
      case "IGNORE": return TransactionStatus.IGNORE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Must stay the exact inverse of __TransactionType_enumToString. A name that is written there
  // but missing here would save without error, yet make every later getAll throw.
  private TransactionType __TransactionType_stringToEnum(final String _value) {
    switch (_value) {
      case "INVOICE": return TransactionType.INVOICE;
      case "CHARGEBACK": return TransactionType.CHARGEBACK;
      case "SINGLE_PAYMENT": return TransactionType.SINGLE_PAYMENT;
      case "UNKNOWN": return TransactionType.UNKNOWN;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
