/*
 * Implements HintsDao for the HintsModel table. insert writes a row or replaces the one with the
 * same id, and update rewrites a row matched by its id, each inside its own transaction. getHints
 * returns LiveData that reruns its query whenever the invalidation tracker reports a change to
 * HintsModel.
 */
package com.syvilor.svgsource.model.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class HintsDao_Impl implements HintsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HintsModel> __insertionAdapterOfHintsModel;

  private final EntityDeletionOrUpdateAdapter<HintsModel> __updateAdapterOfHintsModel;

  public HintsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHintsModel = new EntityInsertionAdapter<HintsModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, HintsModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCount());
      }

      @Override
      public String createQuery() {
        // OR REPLACE overwrites any row that has the same id. Inserting a HintsModel built with
        // the count-only constructor, whose id stays 0, twice leaves one row with id 0 and the
        // later count.
        return "INSERT OR REPLACE INTO `HintsModel` (`id`,`count`) VALUES (?,?)";
      }
    };
    new EntityDeletionOrUpdateAdapter<HintsModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, HintsModel value) {
        stmt.bindLong(1, value.getId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `HintsModel` WHERE `id` = ?";
      }
    };
    // Index 3 repeats the id for the WHERE clause, so the row is matched and rewritten by its own
    // id. If no row has that id, nothing changes and no row is inserted.
    this.__updateAdapterOfHintsModel = new EntityDeletionOrUpdateAdapter<HintsModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, HintsModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCount());
        stmt.bindLong(3, value.getId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `HintsModel` SET `id` = ?,`count` = ? WHERE `id` = ?";
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HintsModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(HintsModel hintsModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHintsModel.insert(hintsModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(HintsModel hintsModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHintsModel.handle(hintsModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<HintsModel> getHints() {
    // There is no WHERE or LIMIT, and call maps only the first row. With several rows, the row
    // returned is whichever one SQLite yields first.
    final String _sql = "select * from HintsModel ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData observes only HintsModel. It reruns call off the main thread when it becomes
    // active and after each change to the table. false means call is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"HintsModel"}, false, new Callable<HintsModel>() {
      @Override
      public HintsModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final HintsModel _result;
          // An empty table gives null, so observers see a null HintsModel until a row is inserted.
          if (_cursor.moveToFirst()) {
            _result = new HintsModel();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setCount(_cursor.getInt(_cursorIndexOfCount));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // _statement is reused on every rerun of call, so it is handed to release only when this
        // Callable is finalized.
        _statement.release();
      }
    });
  }
}
