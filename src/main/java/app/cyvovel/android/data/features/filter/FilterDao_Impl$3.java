/*
 * Callable that inserts every element of entities through the DAO's insertion adapter inside one
 * database transaction. It marks the transaction successful only after the whole insert returns,
 * so a throw partway leaves nothing committed.
 */
package app.cyvovel.android.data.features.filter;

import java.util.concurrent.Callable;

import kotlin.Unit;

class FilterDao_Impl$3 implements Callable<Unit> {
  FilterEntity[] entities;

  FilterDao_Impl dao;

  @Override
  public Unit call() {
    FilterDao_Impl.getDatabase(dao).beginTransaction();
    try {
      FilterDao_Impl.getInsertionAdapter(dao).insert(entities);
      FilterDao_Impl.getDatabase(dao).setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      FilterDao_Impl.getDatabase(dao).endTransaction();
    }
  }
}
