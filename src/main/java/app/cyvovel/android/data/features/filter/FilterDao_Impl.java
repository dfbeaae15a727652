/*
 * Room data access for the filter table, built around one RoomDatabase. The constructor sets up
 * two things: an insert adapter that writes id and the two modality collections as serialized
 * strings, and a shared statement that deletes every row. The fields are private, so the package's
 * callables reach the database, adapter, converters and delete statement through the static
 * accessors. All of them then work against this same instance.
 */
package app.cyvovel.android.data.features.filter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cyvovel.android.data.common.Converters;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilterDao_Impl extends FilterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FilterEntity> __insertionAdapterOfFilterEntity;

  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteFilter;

  public FilterDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilterEntity = new EntityInsertionAdapter<FilterEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE turns a uniqueness conflict into an overwrite rather than an error, so saving
        // an entity whose key is already stored replaces the earlier row.
        return "INSERT OR REPLACE INTO `filter` (`id`,`activeModalities`,`previouslyShownModalities`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final FilterEntity entity) {
        // Placeholders are 1-based and follow the column list in createQuery: 1 id, 2 active
        // modalities, 3 previously shown modalities.
        statement.bindString(1, entity.getId());
        statement.bindString(2, __converters.serializeModalities(entity.getActiveModalities()));
        statement.bindString(3, __converters.serializeModalitySet(entity.getPreviouslyShownModalities()));
      }
    };
    this.__preparedStmtOfDeleteFilter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM filter";
      }
    };
  }

  // Accessors for the callables in this package that work on this DAO.
  static Converters getConverters(final FilterDao_Impl dao) {
    return dao.__converters;
  }

  static RoomDatabase getDatabase(final FilterDao_Impl dao) {
    return dao.__db;
  }

  static EntityInsertionAdapter<FilterEntity> getInsertionAdapter(final FilterDao_Impl dao) {
    return dao.__insertionAdapterOfFilterEntity;
  }

  static SharedSQLiteStatement getDeleteStatement(final FilterDao_Impl dao) {
    return dao.__preparedStmtOfDeleteFilter;
  }

  // Collections.emptyList returns a shared immutable list, so callers must not add to it.
  public static List getEmptyList() {
    return Collections.emptyList();
  }
}
