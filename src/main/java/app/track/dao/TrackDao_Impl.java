/*
 * Implements the Track DAO on Room with three suspending writes and four read paths over the Track
 * table. Each write hands a Callable to CoroutinesRoom.execute with the transaction flag set.
 * Inside, it wraps its adapter call in begin and end transaction, so a throw rolls the write back.
 * Range reads bind start and end into a RoomSQLiteQuery and pass it to a query callable, which
 * Room re-runs through createFlow whenever Track changes. getAllTracks runs a one-shot query,
 * either inline or through execute.
 */
package app.track.dao;

import androidx.room.CoroutinesRoom;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import android.os.CancellationSignal;

import com.syvelix.blood.pressure.data.source.local.AppDatabase;

import com.syvelix.blood.pressure.domain.model.Track;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class TrackDao_Impl implements TrackDao {
    /**
     * The query callables read __db directly to open their cursors.
     */
    public final RoomDatabase __db;
    public final TrackInsertionAdapter __insertAdapterOfTrack;
    public final TrackDeletionAdapter __deletionAdapterOfTrack;
    public final TrackUpdateAdapter __updateAdapterOfTrack;

    public TrackDao_Impl(AppDatabase __db) {
        this.__db = __db;
        // The adapters are built once here and reused by every write call on this DAO.
        this.__insertAdapterOfTrack = new TrackInsertionAdapter(__db, 1);
        this.__deletionAdapterOfTrack = new TrackDeletionAdapter(__db, 0);
        this.__updateAdapterOfTrack = new TrackUpdateAdapter(__db, 0);
    }

    @Override
    public final Object insertTrack(final Track track, Continuation<? super Long> continuation) {
        // c(), o() and j() stand for beginTransaction(), setTransactionSuccessful() and endTransaction().
        // Each write runs its adapter work between c() and j(). o() is reached only if that work
        // returns normally, while j() in the finally runs on success and on a throw alike.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public final Long call() throws Exception {
                TrackDao_Impl.this.__db.beginTransaction();
                try {
                    TrackInsertionAdapter adapter = TrackDao_Impl.this.__insertAdapterOfTrack;
                    SupportSQLiteStatement statement = adapter.acquire();
                    long id;
                    // d(statement) is release(statement), a() acquire() and V() executeInsert().
                    // d(statement) sits in its own finally, so the statement taken from a() is
                    // handed back even when binding or V() throws, and this happens before the
                    // outer j() runs.
                    try {
                        adapter.bind(statement, track);
                        // executeInsert returns the new row id, which becomes the suspend result,
                        // or -1 if no row was inserted.
                        id = statement.executeInsert();
                    } finally {
                        adapter.release(statement);
                    }
                    TrackDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(id);
                } finally {
                    TrackDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteTrack(final Track track, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                TrackDao_Impl.this.__db.beginTransaction();
                try {
                    // handle returns a count, but it is dropped here and the caller receives only
                    // Unit.
                    TrackDao_Impl.this.__deletionAdapterOfTrack.handle(track);
                    TrackDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TrackDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object updateTrack(final Track track, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public final Integer call() throws Exception {
                TrackDao_Impl.this.__db.beginTransaction();
                try {
                    // The count from handle is passed back unchanged as the suspend result.
                    int updated = TrackDao_Impl.this.__updateAdapterOfTrack.handle(track);
                    TrackDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(updated);
                } finally {
                    TrackDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Flow observeTracksBetween(long start, long end) {
        // The range is half-open: a row dated exactly at end is left out, so back-to-back ranges
        // such as [0, 1000) and [1000, 2000) never both hold one row.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Track WHERE date >= ? AND date < ?", 2);
        statement.bindLong(1, start);
        statement.bindLong(2, end);
        // Room watches these tables and re-runs the callable after each change, emitting a fresh
        // list.
        String[] tables = {"Track"};
        // The callable keeps this bound statement for the flow's lifetime and releases it only in
        // finalize.
        TracksBetweenQuery callable = new TracksBetweenQuery(this, statement);
        // The false flag runs each emission's query outside a transaction.
        return CoroutinesRoom.createFlow(__db, false, tables, callable);
    }

    @Override
    public final Flow observeMonthlySummaries(long start, long end) {
        // Groups by UTC year and month. date is in milliseconds, so date / 1000 gives seconds for
        // 'unixepoch': 2678400000 becomes 2678400 s, which is 1970-02-01 and gives the key
        // '1970-02'.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "\n            SELECT MIN(id) as id, title, notes, MIN(date) as date, sys, dia, pulse, \n            MIN(sys) as min_sys, MAX(sys) as max_sys, \n            MIN(dia) as min_dia, MAX(dia) as max_dia, \n            AVG(sys) as avg_sys, AVG(dia) as avg_dia,\n            MIN(pulse) as min_pulse, MAX(pulse) as max_pulse,\n            MIN(date) as first_date, MAX(date) as last_date,\n            created_at\n            FROM Track \n            WHERE date >= ? AND date < ?\n            GROUP BY strftime('%Y-%m', datetime(date / 1000, 'unixepoch'))\n            ORDER BY date DESC \n    ", 2);
        statement.bindLong(1, start);
        statement.bindLong(2, end);
        String[] tables = {"Track"};
        // All three grouped queries share DailySummaryQuery, which reads columns by position, so
        // their SELECT lists must keep the same order.
        DailySummaryQuery callable = new DailySummaryQuery(this, statement);
        return CoroutinesRoom.createFlow(__db, false, tables, callable);
    }

    @Override
    public final Flow observeDailySummaries(long start, long end) {
        // The group key is the UTC day of month alone: 86400000 ms is 86400 s, which is 1970-01-02
        // and gives the key '02'.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "\n            SELECT MIN(id) as id, title, notes, MIN(date) as date, sys, dia, pulse, \n            MIN(sys) as min_sys, MAX(sys) as max_sys, \n            MIN(dia) as min_dia, MAX(dia) as max_dia, \n            AVG(sys) as avg_sys, AVG(dia) as avg_dia,\n            MIN(pulse) as min_pulse, MAX(pulse) as max_pulse, \n            MIN(date) as first_date, MAX(date) as last_date,\n            created_at\n            FROM Track \n            WHERE date >= ? AND date < ?\n            GROUP BY strftime('%d', datetime(date / 1000, 'unixepoch'))\n            ORDER BY date DESC\n    ", 2);
        statement.bindLong(1, start);
        statement.bindLong(2, end);
        String[] tables = {"Track"};
        DailySummaryQuery callable = new DailySummaryQuery(this, statement);
        return CoroutinesRoom.createFlow(__db, false, tables, callable);
    }

    @Override
    public final Flow observeWeeklySummaries(long start, long end) {
        // '%W' gives the week of the year, 00 to 53, with weeks starting on Monday; the year is
        // not part of the key.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "\n            SELECT MIN(id) as id, title, notes, MIN(date) as date, sys, dia, pulse, \n            MIN(sys) as min_sys, MAX(sys) as max_sys, \n            MIN(dia) as min_dia, MAX(dia) as max_dia, \n            AVG(sys) as avg_sys, AVG(dia) as avg_dia,\n            MIN(pulse) as min_pulse, MAX(pulse) as max_pulse,\n            MIN(date) as first_date, MAX(date) as last_date,\n            created_at\n            FROM Track \n            WHERE date >= ? AND date < ?\n            GROUP BY strftime('%W', datetime(date / 1000, 'unixepoch'))\n            ORDER BY date DESC\n    ", 2);
        statement.bindLong(1, start);
        statement.bindLong(2, end);
        String[] tables = {"Track"};
        DailySummaryQuery callable = new DailySummaryQuery(this, statement);
        return CoroutinesRoom.createFlow(__db, false, tables, callable);
    }

    @Override
    public final Object getAllTracks(Continuation continuation) {
        try {
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Track", 0);
            CancellationSignal signal = new CancellationSignal();
            TracksQuery callable = new TracksQuery(this, statement);
            Object result;
            // Run inline when already inside a transaction, otherwise launch on the query dispatcher
            if (__db.isOpen() && __db.getOpenHelper().getWritableDatabase().inTransaction()) {
                // Here the list comes back directly; on the other path result may be the coroutine
                // suspend marker, with the list delivered later through continuation.
                result = callable.call();
            } else {
                // Cancelling the caller cancels the launched query and the signal
                result = CoroutinesRoom.execute(__db, false, signal, callable, continuation);
            }
            return result;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves through rethrow without being wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from call() without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it never fails and the original throwable
        // propagates as it is. The declared RuntimeException is never produced; it only lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }
}
