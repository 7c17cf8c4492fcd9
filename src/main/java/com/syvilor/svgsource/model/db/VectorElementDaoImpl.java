/*
 * Carries out VectorElementDao on a RoomDatabase. insertVector binds a VectorElement into an
 * INSERT OR REPLACE statement inside a transaction. getVectorElements maps each matching row back
 * through the setters. deleteVectorsByImageName runs a shared DELETE statement in a transaction.
 * Pooled statements are released in finally blocks, so they return to Room even when the SQL
 * fails.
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

import com.syvilor.svgsource.VectorElement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VectorElementDaoImpl implements VectorElementDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<VectorElement> insertionAdapter;

  // A single compiled DELETE, reused across calls through acquire and release; used only by
  // deleteVectorsByImageName.
  private final SharedSQLiteStatement deleteByImageNameQuery;

  public VectorElementDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<VectorElement>(database) {
      @Override
      public String createQuery() {
        // Fourteen columns, and the bind positions below follow this list, so changing it means
        // renumbering every bind; with OR REPLACE, a row that clashes on a unique key is deleted
        // before the new one is written.
        return "INSERT OR REPLACE INTO `VectorElement` (`id`,`width`,`height`,`centerX`,`centerY`,`fillColor`,`drawXML`,`minXPoint`,`maxXPoint`,`minYPoint`,`maxYPoint`,`imageName`,`acceptedPosition`,`tagType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VectorElement value) {
        // The string id, fill color, draw XML, image name and tag type may be null and are then
        // bound as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getWidth());
        stmt.bindLong(3, value.getHeight());
        stmt.bindLong(4, value.getCenterX());
        stmt.bindLong(5, value.getCenterY());
        if (value.getFillColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFillColor());
        }
        if (value.getDrawXML() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDrawXML());
        }
        stmt.bindLong(8, value.getMinXPoint());
        stmt.bindLong(9, value.getMaxXPoint());
        stmt.bindLong(10, value.getMinYPoint());
        stmt.bindLong(11, value.getMaxYPoint());
        if (value.getImageName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageName());
        }
        stmt.bindLong(13, value.getAcceptedPosition());
        if (value.getTagType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTagType());
        }
      }
    };
    // Delete adapter and delete-all statement are built but not kept.
    new EntityDeletionOrUpdateAdapter<VectorElement>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VectorElement` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VectorElement value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM VectorElement";
      }
    };
    this.deleteByImageNameQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE  FROM VectorElement where imageName = ?";
      }
    };
  }

  @Override
  public List<VectorElement> getVectorElements(String imageName) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from VectorElement where imageName = ? order by acceptedPosition", 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, and imageName = NULL is never true, so the result is an empty
    // list.
    if (imageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageName);
    }
    this.database.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are resolved by name once, and a column missing from the table throws
      // rather than misreading a field.
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      int _cursorIndexOfCenterX = CursorUtil.getColumnIndexOrThrow(_cursor, "centerX");
      int _cursorIndexOfCenterY = CursorUtil.getColumnIndexOrThrow(_cursor, "centerY");
      int _cursorIndexOfFillColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fillColor");
      int _cursorIndexOfDrawXML = CursorUtil.getColumnIndexOrThrow(_cursor, "drawXML");
      int _cursorIndexOfMinXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "minXPoint");
      int _cursorIndexOfMaxXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "maxXPoint");
      int _cursorIndexOfMinYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "minYPoint");
      int _cursorIndexOfMaxYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "maxYPoint");
      int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      int _cursorIndexOfAcceptedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedPosition");
      int _cursorIndexOfTagType = CursorUtil.getColumnIndexOrThrow(_cursor, "tagType");
      // Sized to the row count, so an image with no stored elements yields an empty list, not
      // null.
      final List<VectorElement> _result = new ArrayList<VectorElement>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VectorElement _item;
        // Each row becomes a new VectorElement filled only through setters, so VectorElement needs
        // a no-argument constructor and one setter per column.
        _item = new VectorElement();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        _item.setCenterX(_cursor.getInt(_cursorIndexOfCenterX));
        _item.setCenterY(_cursor.getInt(_cursorIndexOfCenterY));
        _item.setFillColor(_cursor.getString(_cursorIndexOfFillColor));
        _item.setDrawXML(_cursor.getString(_cursorIndexOfDrawXML));
        _item.setMinXPoint(_cursor.getInt(_cursorIndexOfMinXPoint));
        _item.setMaxXPoint(_cursor.getInt(_cursorIndexOfMaxXPoint));
        _item.setMinYPoint(_cursor.getInt(_cursorIndexOfMinYPoint));
        _item.setMaxYPoint(_cursor.getInt(_cursorIndexOfMaxYPoint));
        _item.setImageName(_cursor.getString(_cursorIndexOfImageName));
        _item.setAcceptedPosition(_cursor.getInt(_cursorIndexOfAcceptedPosition));
        _item.setTagType(_cursor.getString(_cursorIndexOfTagType));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertVector(VectorElement vectorElement) {
    this.database.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction, and if it throws, endTransaction rolls it
    // back.
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(vectorElement);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteVectorsByImageName(String imageName) {
    this.database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, which must be handed back with release; the
    // finally block below does that.
    final SupportSQLiteStatement _stmt = this.deleteByImageNameQuery.acquire();
    int _argIndex = 1;
    // A null name binds NULL, which matches no row, so nothing is deleted.
    if (imageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageName);
    }
    this.database.beginTransaction();
    try {
      // Removes every element stored under that image name in one statement.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released after the transaction ends, so the statement is back in the pool whether or not
      // the delete succeeded.
      this.deleteByImageNameQuery.release(_stmt);
    }
  }
}
