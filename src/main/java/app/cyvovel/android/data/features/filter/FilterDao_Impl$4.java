package app.cyvovel.android.data.features.filter;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

class FilterDao_Impl$4 implements Callable<Unit> {
  FilterDao_Impl dao;

  @Override
  public Unit call() {
    // The statement is handed back through h() in the outer finally, after the inner finally, even
    // when execution throws.
    final SupportSQLiteStatement _stmt = FilterDao_Impl.getDeleteStatement(dao).b();
    try {
      FilterDao_Impl.getDatabase(dao).e();
      try {
        _stmt.o0();
        FilterDao_Impl.getDatabase(dao).E();
        return Unit.a;
      } finally {
        FilterDao_Impl.getDatabase(dao).j();
      }
    } finally {
      FilterDao_Impl.getDeleteStatement(dao).h(_stmt);
    }
  }
}
