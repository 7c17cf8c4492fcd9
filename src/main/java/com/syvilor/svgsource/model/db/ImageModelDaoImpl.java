/*
 * Runs ImageModelDao's operations on a RoomDatabase by binding SQL statements and mapping cursor
 * rows back to ImageModel objects. The constructor prepares an insertion adapter and an update
 * adapter, and each write method uses one of them inside a transaction that it begins, marks
 * successful and ends. The three list queries acquire a pooled RoomSQLiteQuery and read every row
 * with the same column-to-setter mapping. They close the cursor and release the statement in a
 * finally block. observeByPremiumState hands a reusable query to Room's invalidation tracker, so
 * the query runs again whenever the ImageModel table changes.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageModelDaoImpl implements ImageModelDao {
    // Shared by every method here for queries, transactions and invalidation tracking.
    private final RoomDatabase database;

    // Holds the INSERT OR IGNORE statement; used only by insertItems.
    private final EntityInsertionAdapter<ImageModel> insertionAdapter;

    // Holds the UPDATE OR REPLACE statement; used only by updateItem.
    private final EntityDeletionOrUpdateAdapter<ImageModel> updateAdapter;


    public ImageModelDaoImpl(RoomDatabase database) {
        this.database = database;
        // Each adapter compiles its statement from createQuery and calls bind once for every
        // entity it writes.
        this.insertionAdapter = new EntityInsertionAdapter<ImageModel>(database) {
            @Override
            public String createQuery() {
                // The column list fixes the bind positions used below: 1 id through 6 bgUrl, then
                // 7 new_status, 8 inProgress, 9 premiumState and 10 category_id, which is not the
                // field order of ImageModel.
                return "INSERT OR IGNORE INTO `ImageModel` (`id`,`name`,`xmlUrl`,`xml`,`thumbnailUrl`,`bgUrl`,`new_status`,`inProgress`,`premiumState`,`category_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageModel value) {
                // With OR IGNORE, an id that is already in the table makes SQLite skip this row
                // rather than fail the batch.
                stmt.bindLong(1, value.getId());
                // Nullable strings are bound as SQL NULL, because bindString does not accept null.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.xmlUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.xmlUrl);
                }
                if (value.getXml() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getXml());
                }
                if (value.getThumbnailUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getThumbnailUrl());
                }
                if (value.getBgUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBgUrl());
                }
                stmt.bindLong(7, value.getNewStatus());
                // The boolean is stored as 1 or 0, the form that getInProgressItems filters on.
                stmt.bindLong(8, value.isInProgress() ? 1 : 0);
                stmt.bindLong(9, value.getPremiumState());
                stmt.bindLong(10, value.getCategoryId());
            }
        };
        // Delete adapter is built but not kept.
        new EntityDeletionOrUpdateAdapter<ImageModel>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ImageModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageModel value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ImageModel>(database) {
            @Override
            public String createQuery() {
                // SET rewrites every column including id, and OR REPLACE means that if the new
                // values clash with another row's unique key, that other row is deleted first.
                return "UPDATE OR REPLACE `ImageModel` SET `id` = ?,`name` = ?,`xmlUrl` = ?,`xml` = ?,`thumbnailUrl` = ?,`bgUrl` = ?,`new_status` = ?,`inProgress` = ?,`premiumState` = ?,`category_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageModel value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.xmlUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.xmlUrl);
                }
                if (value.getXml() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getXml());
                }
                if (value.getThumbnailUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getThumbnailUrl());
                }
                if (value.getBgUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBgUrl());
                }
                stmt.bindLong(7, value.getNewStatus());
                stmt.bindLong(8, value.isInProgress() ? 1 : 0);
                stmt.bindLong(9, value.getPremiumState());
                stmt.bindLong(10, value.getCategoryId());
                // The eleventh parameter is the WHERE id; binding the same id as position 1 keeps
                // the key unchanged, so the row that is found is the row that gets rewritten.
                stmt.bindLong(11, value.getId());
            }
        };
        // Delete-all statement is built but not kept.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ImageModel";
            }
        };
    }

    @Override
    public List<Long> insertItems(List<ImageModel> imageModels) {
        // Fails fast if the caller is inside a suspending transaction, where this blocking call is
        // not allowed.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole batch runs in one transaction, so either every row is committed or, if an
            // insert throws, none is; the returned ids follow the input order.
            List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(imageModels);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            // Runs even when an exception escapes, and because setTransactionSuccessful was not
            // reached in that case, ending the transaction rolls it back.
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<ImageModel>> observeByPremiumState(int state) {
        // The statement is acquired and bound once here and is not released after a run, because
        // the Callable below reuses it on every re-query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ImageModel where premiumState = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, state);
        // Builds LiveData that runs the Callable when observed and again each time the ImageModel
        // table is invalidated; false means the query is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"ImageModel"}, false, new Callable<List<ImageModel>>() {
            @Override
            public List<ImageModel> call() throws Exception {
                // Each run opens a fresh cursor over the same bound statement and closes it in the
                // finally block below.
                Cursor _cursor = DBUtil.query(ImageModelDaoImpl.this.database, _statement, false, null);
                try {
                    // Column indexes are looked up by name once before the loop, and a missing
                    // column throws instead of reading the wrong field.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfXmlUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "xmlUrl");
                    int _cursorIndexOfXml = CursorUtil.getColumnIndexOrThrow(_cursor, "xml");
                    int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                    int _cursorIndexOfBgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgUrl");
                    int _cursorIndexOfNewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "new_status");
                    int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgress");
                    int _cursorIndexOfPremiumState = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumState");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    // Sized to the row count; when no rows match, the result is an empty list,
                    // never null.
                    List<ImageModel> _result = new ArrayList<>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row and
                    // returns false after the last one.
                    while (_cursor.moveToNext()) {
                        ImageModel _item = new ImageModel();
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        // Direct field write, because ImageModel has no setter for xmlUrl.
                        _item.xmlUrl = _cursor.getString(_cursorIndexOfXmlUrl);
                        _item.setXml(_cursor.getString(_cursorIndexOfXml));
                        _item.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
                        _item.setBgUrl(_cursor.getString(_cursorIndexOfBgUrl));
                        _item.setNewStatus(_cursor.getInt(_cursorIndexOfNewStatus));
                        // Any non-zero stored value reads back as true.
                        _item.setInProgress(_cursor.getInt(_cursorIndexOfInProgress) != 0);
                        _item.setPremiumState(_cursor.getInt(_cursorIndexOfPremiumState));
                        _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement goes back to the pool only when this Callable is garbage collected,
            // since the LiveData may run it again at any time until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<ImageModel> getByCategoryId(int categoryId) {
        // Uses the same row mapping as observeByPremiumState, but runs once, on the caller's
        // thread.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ImageModel where category_id = ? ", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, categoryId);
        // The same suspending-transaction check as the write methods, made before the query runs.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfXmlUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "xmlUrl");
            int _cursorIndexOfXml = CursorUtil.getColumnIndexOrThrow(_cursor, "xml");
            int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            int _cursorIndexOfBgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgUrl");
            int _cursorIndexOfNewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "new_status");
            int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgress");
            int _cursorIndexOfPremiumState = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumState");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            List<ImageModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ImageModel _item = new ImageModel();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.xmlUrl = _cursor.getString(_cursorIndexOfXmlUrl);
                _item.setXml(_cursor.getString(_cursorIndexOfXml));
                _item.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
                _item.setBgUrl(_cursor.getString(_cursorIndexOfBgUrl));
                _item.setNewStatus(_cursor.getInt(_cursorIndexOfNewStatus));
                _item.setInProgress(_cursor.getInt(_cursorIndexOfInProgress) != 0);
                _item.setPremiumState(_cursor.getInt(_cursorIndexOfPremiumState));
                _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement returns to the pool, and both happen even
            // if reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateItem(ImageModel imageModel) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the model and runs the UPDATE; a model whose id matches no row changes
            // nothing.
            this.updateAdapter.handle(imageModel);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ImageModel> getNewStatusItems() {
        // Takes zero arguments because the filter value 1 is written into the SQL itself.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ImageModel where new_status = 1 ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // This mapping repeats in all four read methods, so a column added to ImageModel must
            // be read in each of them.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfXmlUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "xmlUrl");
            int _cursorIndexOfXml = CursorUtil.getColumnIndexOrThrow(_cursor, "xml");
            int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            int _cursorIndexOfBgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgUrl");
            int _cursorIndexOfNewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "new_status");
            int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgress");
            int _cursorIndexOfPremiumState = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumState");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            List<ImageModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ImageModel _item = new ImageModel();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.xmlUrl = _cursor.getString(_cursorIndexOfXmlUrl);
                _item.setXml(_cursor.getString(_cursorIndexOfXml));
                _item.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
                _item.setBgUrl(_cursor.getString(_cursorIndexOfBgUrl));
                _item.setNewStatus(_cursor.getInt(_cursorIndexOfNewStatus));
                _item.setInProgress(_cursor.getInt(_cursorIndexOfInProgress) != 0);
                _item.setPremiumState(_cursor.getInt(_cursorIndexOfPremiumState));
                _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ImageModel> getInProgressItems() {
        // inProgress = 1 matches the 1 that the insert and update adapters bind for true.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ImageModel where inProgress = 1 ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfXmlUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "xmlUrl");
            int _cursorIndexOfXml = CursorUtil.getColumnIndexOrThrow(_cursor, "xml");
            int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            int _cursorIndexOfBgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgUrl");
            int _cursorIndexOfNewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "new_status");
            int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgress");
            int _cursorIndexOfPremiumState = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumState");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            List<ImageModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ImageModel _item = new ImageModel();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.xmlUrl = _cursor.getString(_cursorIndexOfXmlUrl);
                _item.setXml(_cursor.getString(_cursorIndexOfXml));
                _item.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
                _item.setBgUrl(_cursor.getString(_cursorIndexOfBgUrl));
                _item.setNewStatus(_cursor.getInt(_cursorIndexOfNewStatus));
                _item.setInProgress(_cursor.getInt(_cursorIndexOfInProgress) != 0);
                _item.setPremiumState(_cursor.getInt(_cursorIndexOfPremiumState));
                _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
