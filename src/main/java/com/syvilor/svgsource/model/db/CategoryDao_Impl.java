/*
 * Implements CategoryDao against the CategoryModel table through the RoomDatabase passed in.
 * Inserts go through one prepared insertion adapter inside a transaction and return the resulting
 * row ids. Reads run a single query sorted by the order column and map each cursor row to a
 * CategoryModel through its setters.
 */
package com.syvilor.svgsource.model.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CategoryModel> __insertionAdapterOfCategoryModel;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE skips a row whose id already exists instead of overwriting it. For a
    // skipped row insertAndReturnIdsList reports -1. For example, inserting ids 1 and 2 while id 1
    // is stored yields [-1, 2].
    this.__insertionAdapterOfCategoryModel = new EntityInsertionAdapter<CategoryModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryModel value) {
        // Bind indexes 1 to 7 follow the column list in createQuery. tittle is the only nullable column, so
        // it is the only one that may need bindNull.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOrder());
        if (value.getTittle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTittle());
        }
        stmt.bindLong(4, value.getBgR());
        stmt.bindLong(5, value.getBgG());
        stmt.bindLong(6, value.getBgB());
        stmt.bindLong(7, value.getBgA());
      }

      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CategoryModel` (`id`,`order`,`tittle`,`bg_r`,`bg_g`,`bg_b`,`bg_a`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    new EntityDeletionOrUpdateAdapter<CategoryModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryModel value) {
        stmt.bindLong(1, value.getId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `CategoryModel` WHERE `id` = ?";
      }
    };
    new EntityDeletionOrUpdateAdapter<CategoryModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOrder());
        if (value.getTittle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTittle());
        }
        stmt.bindLong(4, value.getBgR());
        stmt.bindLong(5, value.getBgG());
        stmt.bindLong(6, value.getBgB());
        stmt.bindLong(7, value.getBgA());
        stmt.bindLong(8, value.getId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `CategoryModel` SET `id` = ?,`order` = ?,`tittle` = ?,`bg_r` = ?,`bg_g` = ?,`bg_b` = ?,`bg_a` = ? WHERE `id` = ?";
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CategoryModel";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(List<CategoryModel> categoryModels) {
    // Blocking DAO calls are rejected while a Room suspending transaction is active on this
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only after every row in the list has been inserted.
    // endTransaction runs in finally on every path, including when an insert throws.
    try {
      // Ids come back in the same order as categoryModels. An empty list inserts nothing and
      // yields an empty list.
      List<Long> _result = __insertionAdapterOfCategoryModel.insertAndReturnIdsList(categoryModels);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CategoryModel> getAll() {
    // Rows come back in ascending order by the order column. Rows that share the same order value
    // have no defined order relative to each other.
    final String _sql = "select * from CategoryModel order by CategoryModel.`order`";
    // The 0 is the number of bind arguments. acquire may hand out a pooled statement, which is why
    // it is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without a cancellation signal and without copying the cursor. Column indexes are looked
    // up by name once, so the column order of SELECT * does not matter.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfTittle = CursorUtil.getColumnIndexOrThrow(_cursor, "tittle");
      final int _cursorIndexOfBgR = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_r");
      final int _cursorIndexOfBgG = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_g");
      final int _cursorIndexOfBgB = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_b");
      final int _cursorIndexOfBgA = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_a");
      // The cursor count sizes the list up front. An empty table yields an empty list, never null.
      final List<CategoryModel> _result = new ArrayList<CategoryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryModel _item;
        _item = new CategoryModel();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
        // tittle can come back null because its column is nullable. The int columns are NOT NULL
        // and are read directly.
        _item.setTittle(_cursor.getString(_cursorIndexOfTittle));
        _item.setBgR(_cursor.getInt(_cursorIndexOfBgR));
        _item.setBgG(_cursor.getInt(_cursorIndexOfBgG));
        _item.setBgB(_cursor.getInt(_cursorIndexOfBgB));
        _item.setBgA(_cursor.getInt(_cursorIndexOfBgA));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even if mapping throws, so the cursor is closed and the statement goes back
      // to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
