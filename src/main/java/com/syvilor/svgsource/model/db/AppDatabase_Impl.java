/*
 * Implements AppDatabase on top of Room by building the SQLite open helper, whose delegate
 * creates, drops, validates and opens the four tables VectorElement, ImageModel, CategoryModel and
 * HintsModel at schema version 1. When the database opens, the delegate stores the handle and
 * starts the invalidation tracker. The tracker watches those same four tables, so LiveData queries
 * from the DAOs rerun after writes. clearAllTables empties every table in one transaction, then
 * checkpoints and vacuums the file. Each DAO accessor creates its DAO on its first call, locking
 * on this object, and returns that same instance afterwards.
 */
package com.syvilor.svgsource.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked null check in the accessor sees a DAO that another thread has
   * fully published. Each DAO field stays null until its accessor first runs.
   */
  private volatile VectorElementDao _vectorElementDao;

  private volatile ImageModelDao _imageModelDao;

  private volatile CategoryDao _categoryDao;

  private volatile HintsDao _hintsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 given to Delegate is the schema version. The two strings after the delegate are the
    // identity hash and the legacy hash that RoomOpenHelper checks against room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree with the TableInfo entries built in
        // onValidateSchema, or the next open fails validation. Every INTEGER column is NOT NULL.
        // TEXT columns are nullable except the VectorElement id and the ImageModel name and
        // xmlUrl.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VectorElement` (`id` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `centerX` INTEGER NOT NULL, `centerY` INTEGER NOT NULL, `fillColor` TEXT, `drawXML` TEXT, `minXPoint` INTEGER NOT NULL, `maxXPoint` INTEGER NOT NULL, `minYPoint` INTEGER NOT NULL, `maxYPoint` INTEGER NOT NULL, `imageName` TEXT, `acceptedPosition` INTEGER NOT NULL, `tagType` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageModel` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `xmlUrl` TEXT NOT NULL, `xml` TEXT, `thumbnailUrl` TEXT, `bgUrl` TEXT, `new_status` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, `premiumState` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // order is an SQL keyword, so it must stay backquoted here and in every query that names
        // it, as CategoryDao_Impl does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryModel` (`id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `tittle` TEXT, `bg_r` INTEGER NOT NULL, `bg_g` INTEGER NOT NULL, `bg_b` INTEGER NOT NULL, `bg_a` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HintsModel` (`id` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps one row with id 42, and INSERT OR REPLACE overwrites it rather
        // than adding a second row. Its identity_hash is compared with the hash passed to
        // RoomOpenHelper each time the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fd58031721814d5364190dde9661ba6a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drops use IF EXISTS, so running this on a database that lacks some of the tables
        // does not throw. room_master_table is left in place here.
        _db.execSQL("DROP TABLE IF EXISTS `VectorElement`");
        _db.execSQL("DROP TABLE IF EXISTS `ImageModel`");
        _db.execSQL("DROP TABLE IF EXISTS `CategoryModel`");
        _db.execSQL("DROP TABLE IF EXISTS `HintsModel`");
        // mCallbacks may be null, and then the loop is skipped.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the database file is first created, after createAllTables has made the
        // tables, so it just forwards to the registered callbacks.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before internalInitInvalidationTracker and the mCallbacks entries are
        // called, so they see it already set.
        AppDatabase_Impl.this.mDatabase = _db;
        // Sets up the invalidation tracker on this connection so it can start recording changes to
        // the tables named in createInvalidationTracker.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Drops any Room FTS sync triggers after a migration. None of these four tables is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the schema found in the database with the expected tables.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes a name, an SQL type, a not-null flag, a primary key position (1 for
        // id, 0 for the others) and a default value, which is null for every column here. The map
        // capacity of 14 matches the column count.
        final HashMap<String, TableInfo.Column> _columnsVectorElement = new HashMap<String, TableInfo.Column>(14);
        _columnsVectorElement.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsVectorElement.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsVectorElement.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsVectorElement.put("centerX", new TableInfo.Column("centerX", "INTEGER", true, 0, null, 1));
        _columnsVectorElement.put("centerY", new TableInfo.Column("centerY", "INTEGER", true, 0, null, 1));
        _columnsVectorElement.put("fillColor", new TableInfo.Column("fillColor", "TEXT", false, 0, null, 1));
        _columnsVectorElement.put("drawXML", new TableInfo.Column("drawXML", "TEXT", false, 0, null, 1));
        _columnsVectorElement.put("minXPoint", new TableInfo.Column("minXPoint", "INTEGER", true, 0, null, 1));
        _columnsVectorElement.put("maxXPoint", new TableInfo.Column("maxXPoint", "INTEGER", true, 0, null, 1));
        _columnsVectorElement.put("minYPoint", new TableInfo.Column("minYPoint", "INTEGER", true, 0, null, 1));
        _columnsVectorElement.put("maxYPoint", new TableInfo.Column("maxYPoint", "INTEGER", true, 0, null, 1));
        _columnsVectorElement.put("imageName", new TableInfo.Column("imageName", "TEXT", false, 0, null, 1));
        _columnsVectorElement.put("acceptedPosition", new TableInfo.Column("acceptedPosition", "INTEGER", true, 0, null, 1));
        _columnsVectorElement.put("tagType", new TableInfo.Column("tagType", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVectorElement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVectorElement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVectorElement = new TableInfo("VectorElement", _columnsVectorElement, _foreignKeysVectorElement, _indicesVectorElement);
        // TableInfo.read inspects the table as it exists on disk. A changed type, nullability or
        // primary key position in any column, or an extra or missing column, makes the comparison
        // below fail.
        final TableInfo _existingVectorElement = TableInfo.read(_db, "VectorElement");
        // Returns at the first table that does not match, so the message describes only that table
        // with its expected and found layouts, and later tables are not checked.
        if (! _infoVectorElement.equals(_existingVectorElement)) {
          return new RoomOpenHelper.ValidationResult(false, "VectorElement(com.syvilor.svgsource.VectorElement).\n"
                  + " Expected:\n" + _infoVectorElement + "\n"
                  + " Found:\n" + _existingVectorElement);
        }
        final HashMap<String, TableInfo.Column> _columnsImageModel = new HashMap<String, TableInfo.Column>(10);
        _columnsImageModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsImageModel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsImageModel.put("xmlUrl", new TableInfo.Column("xmlUrl", "TEXT", true, 0, null, 1));
        _columnsImageModel.put("xml", new TableInfo.Column("xml", "TEXT", false, 0, null, 1));
        _columnsImageModel.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsImageModel.put("bgUrl", new TableInfo.Column("bgUrl", "TEXT", false, 0, null, 1));
        _columnsImageModel.put("new_status", new TableInfo.Column("new_status", "INTEGER", true, 0, null, 1));
        _columnsImageModel.put("inProgress", new TableInfo.Column("inProgress", "INTEGER", true, 0, null, 1));
        _columnsImageModel.put("premiumState", new TableInfo.Column("premiumState", "INTEGER", true, 0, null, 1));
        _columnsImageModel.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageModel = new TableInfo("ImageModel", _columnsImageModel, _foreignKeysImageModel, _indicesImageModel);
        final TableInfo _existingImageModel = TableInfo.read(_db, "ImageModel");
        if (! _infoImageModel.equals(_existingImageModel)) {
          return new RoomOpenHelper.ValidationResult(false, "ImageModel(com.syvilor.svgsource.model.db.ImageModel).\n"
                  + " Expected:\n" + _infoImageModel + "\n"
                  + " Found:\n" + _existingImageModel);
        }
        final HashMap<String, TableInfo.Column> _columnsCategoryModel = new HashMap<String, TableInfo.Column>(7);
        _columnsCategoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCategoryModel.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsCategoryModel.put("tittle", new TableInfo.Column("tittle", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("bg_r", new TableInfo.Column("bg_r", "INTEGER", true, 0, null, 1));
        _columnsCategoryModel.put("bg_g", new TableInfo.Column("bg_g", "INTEGER", true, 0, null, 1));
        _columnsCategoryModel.put("bg_b", new TableInfo.Column("bg_b", "INTEGER", true, 0, null, 1));
        _columnsCategoryModel.put("bg_a", new TableInfo.Column("bg_a", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryModel = new TableInfo("CategoryModel", _columnsCategoryModel, _foreignKeysCategoryModel, _indicesCategoryModel);
        final TableInfo _existingCategoryModel = TableInfo.read(_db, "CategoryModel");
        if (! _infoCategoryModel.equals(_existingCategoryModel)) {
          return new RoomOpenHelper.ValidationResult(false, "CategoryModel(com.syvilor.svgsource.model.db.CategoryModel).\n"
                  + " Expected:\n" + _infoCategoryModel + "\n"
                  + " Found:\n" + _existingCategoryModel);
        }
        // HintsModel expects exactly two columns: id as the primary key and a non-null count.
        final HashMap<String, TableInfo.Column> _columnsHintsModel = new HashMap<String, TableInfo.Column>(2);
        _columnsHintsModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHintsModel.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHintsModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHintsModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHintsModel = new TableInfo("HintsModel", _columnsHintsModel, _foreignKeysHintsModel, _indicesHintsModel);
        final TableInfo _existingHintsModel = TableInfo.read(_db, "HintsModel");
        if (! _infoHintsModel.equals(_existingHintsModel)) {
          return new RoomOpenHelper.ValidationResult(false, "HintsModel(com.syvilor.svgsource.model.db.HintsModel).\n"
                  + " Expected:\n" + _infoHintsModel + "\n"
                  + " Found:\n" + _existingHintsModel);
        }
        // Reached only when all four tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fd58031721814d5364190dde9661ba6a", "dcff1ac139b2bba96fa51c53fb849c1c");
    // The helper receives only the database name and this callback from Room's configuration. The
    // concrete helper class comes from config.sqliteOpenHelperFactory.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and the tracker follows only the
    // four entity tables by name. The tracker cannot observe a table that is not listed here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "VectorElement","ImageModel","CategoryModel","HintsModel");
  }

  @Override
  public void clearAllTables() {
    // Prevents this heavy delete-and-vacuum from running on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETE statements share one transaction. Either every table is emptied, or, if
      // one of them throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `VectorElement`");
      _db.execSQL("DELETE FROM `ImageModel`");
      _db.execSQL("DELETE FROM `CategoryModel`");
      _db.execSQL("DELETE FROM `HintsModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file.
      // VACUUM then shrinks the file, but only when no outer transaction is still open, because
      // SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VectorElementDao vectorDao() {
    // The fast path skips the lock once the DAO exists. The second null check under the lock stops
    // two racing threads from each creating a DAO.
    if (_vectorElementDao != null) {
      return _vectorElementDao;
    } else {
      synchronized(this) {
        if(_vectorElementDao == null) {
          _vectorElementDao = new VectorElementDaoImpl(this);
        }
        return _vectorElementDao;
      }
    }
  }

  @Override
  public ImageModelDao imageDao() {
    // Same create-once pattern as vectorDao, for the image DAO.
    if (_imageModelDao != null) {
      return _imageModelDao;
    } else {
      synchronized(this) {
        if(_imageModelDao == null) {
          _imageModelDao = new ImageModelDaoImpl(this);
        }
        return _imageModelDao;
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    // Same create-once pattern. CategoryDao_Impl is given this database as its only dependency.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public HintsDao hintsDao() {
    // Same create-once pattern. HintsDao_Impl is given this database, and its LiveData queries use
    // this database's invalidation tracker.
    if (_hintsDao != null) {
      return _hintsDao;
    } else {
      synchronized(this) {
        if(_hintsDao == null) {
          _hintsDao = new HintsDao_Impl(this);
        }
        return _hintsDao;
      }
    }
  }
}
