/*
 * Implements AppDatabase with Room's RoomOpenHelper. The first open creates the Track table and
 * Room's master table with the identity hash. Each later open checks that hash and the Track
 * table's shape before the database is used. createOpenHelper joins the delegate's callbacks to
 * the helper built by the configured factory, createInvalidationTracker watches Track so observing
 * queries are told of writes, and trackDao lazily builds the single TrackDao.
 */
package com.syvelix.blood.pressure.data.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.track.dao.TrackDao;
import app.track.dao.TrackDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The class Room's processor generates for AppDatabase (version 1, table Track). */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so that the double-checked lock in trackDao hands other threads a fully built DAO.
     */
    private volatile TrackDao _trackDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 1 must match version = 1 on AppDatabase; a stored database with another version
        // is handed to Room's migration handling.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Columns, types and nullability must match the Track entity and the table
                // described in onValidateSchema, or opening fails; notes is the one nullable
                // column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `notes` TEXT, `date` INTEGER NOT NULL, `sys` INTEGER NOT NULL, `dia` INTEGER NOT NULL, `pulse` INTEGER NOT NULL, `arm` TEXT NOT NULL, `position` TEXT NOT NULL, `eat` TEXT NOT NULL, `medication` TEXT NOT NULL, `physical_activity` TEXT NOT NULL, `created_at` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the one passed to RoomOpenHelper below; Room compares the
                // stored and expected hashes on open to detect a changed schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '896b461a522e82958f983c52c5b8ad4d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the Track table is dropped here; registered callbacks are told afterwards.
                db.execSQL("DROP TABLE IF EXISTS `Track`");
                // mCallbacks holds the callbacks given to the database builder and can be null
                // when none were added.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and the invalidation tracker prepared on this connection before
                // user callbacks run, so those callbacks see a usable database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops Room's FTS content-sync triggers before a migration; this schema declares
                // no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The expected Track table has 13 columns, each with SQL type, NOT NULL flag and
                // primary-key position, which is 1 only for id. It has no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsTrack = new HashMap<String, TableInfo.Column>(13);
                _columnsTrack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("sys", new TableInfo.Column("sys", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("dia", new TableInfo.Column("dia", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("pulse", new TableInfo.Column("pulse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("arm", new TableInfo.Column("arm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("position", new TableInfo.Column("position", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("eat", new TableInfo.Column("eat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("medication", new TableInfo.Column("medication", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("physical_activity", new TableInfo.Column("physical_activity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTrack.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrack = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTrack = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTrack = new TableInfo("Track", _columnsTrack, _foreignKeysTrack, _indicesTrack);
                // Reads the real table from the database; any difference in columns, types,
                // nullability, keys or indices fails validation with both descriptions in the
                // message, which Room raises as an exception on open.
                final TableInfo _existingTrack = TableInfo.read(db, "Track");
                if (!_infoTrack.equals(_existingTrack)) {
                    return new RoomOpenHelper.ValidationResult(false, "Track(com.syvelix.blood.pressure.domain.model.Track).\n Expected:\n" + _infoTrack + "\n Found:\n" + _existingTrack);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "896b461a522e82958f983c52c5b8ad4d");
        // The helper gets the database name from the builder, blood_pressure.db in AppModule, and
        // the callback above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Track is the only table whose changes are tracked; there are no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Track");
    }

    @Override
    public void clearAllTables() {
        // false: no foreign keys need deferring while Track's rows are deleted.
        performClear(false, "Track");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // TrackDao needs no type converters.
        _typeConvertersMap.put(TrackDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public TrackDao trackDao() {
        // The first check avoids locking once the DAO exists; the second, under the lock, stops
        // two threads from each building one.
        if (_trackDao != null) {
            return _trackDao;
        } else {
            synchronized (this) {
                if (_trackDao == null) {
                    _trackDao = new TrackDao_Impl(this);
                }
                return _trackDao;
            }
        }
    }
}
