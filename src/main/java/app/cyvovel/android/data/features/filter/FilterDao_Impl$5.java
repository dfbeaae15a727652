/*
 * Callable that runs the stored query and turns its first row into a FilterEntity, or returns null
 * when there are no rows. Columns are found by name. The two modality columns are text that the
 * DAO's Converters decode: the active ones as a list, the previously shown ones as a set. Rows
 * after the first are ignored.
 */
package app.cyvovel.android.data.features.filter;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

class FilterDao_Impl$5 implements Callable<FilterEntity> {
  RoomSQLiteQuery query;

  FilterDao_Impl dao;

  @Override
  public FilterEntity call() {
    final Cursor _cursor = DBUtil.query(FilterDao_Impl.getDatabase(dao), query, false, null);
    try {
      // getColumnIndexOrThrow fails right here if the result lacks any of the three columns,
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActiveModalities = CursorUtil.getColumnIndexOrThrow(_cursor, "activeModalities");
      final int _cursorIndexOfPreviouslyShownModalities = CursorUtil.getColumnIndexOrThrow(_cursor, "previouslyShownModalities");
      final FilterEntity _result;
      // moveToFirst is false for an empty result, which is the only path that yields null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final List _tmpActiveModalities;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfActiveModalities);
        _tmpActiveModalities = FilterDao_Impl.getConverters(dao).deserializeModalities(_tmp);
        final Set _tmpPreviouslyShownModalities;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPreviouslyShownModalities);
        _tmpPreviouslyShownModalities = FilterDao_Impl.getConverters(dao).deserializeModalitySet(_tmp_1);
        _result = new FilterEntity(_tmpId,_tmpActiveModalities,_tmpPreviouslyShownModalities);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even when a converter throws mid-row.
      _cursor.close();
    }
  }

  /**
   * query.release() runs only when this object is collected, not after call(), so call() can run again
   * on the same query.
   */
  @Override
  protected void finalize() {
    query.release();
  }
}
