/*
 * Callable that clears the filter table by running the DAO's shared DELETE statement inside a
 * transaction. The statement is acquired before the transaction begins and released in the outer
 * finally, so it goes back even if beginning the transaction or the delete throws.
 */
package app.cyvovel.android.data.features.filter;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

class FilterDao_Impl$4 implements Callable<Unit> {
  FilterDao_Impl dao;

  @Override
  public Unit call() {
    final SupportSQLiteStatement _stmt = FilterDao_Impl.getDeleteStatement(dao).acquire();
    try {
      FilterDao_Impl.getDatabase(dao).beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        FilterDao_Impl.getDatabase(dao).setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        FilterDao_Impl.getDatabase(dao).endTransaction();
      }
    } finally {
      FilterDao_Impl.getDeleteStatement(dao).release(_stmt);
    }
  }
}
