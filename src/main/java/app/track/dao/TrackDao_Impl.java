package app.track.dao;

import E0.H_2;

import F8.D_2;
import F8.I0_2;
import F8.k0_2;
import F8.k_2;

import I8.x_2;

import a7.B_2;

import android.os.CancellationSignal;

import com.syvelix.blood.pressure.data.source.local.AppDatabase;

import entity.Track;

import java.util.concurrent.Callable;

import repository.AllTracksContinuation;

import v0.u_2;
import v0.w_2;
import v0.z_2;

public final class TrackDao_Impl implements TrackDao {
    public final u_2 __db;
    public final TrackInsertionAdapter __insertAdapterOfTrack;
    public final TrackDeletionAdapter __deletionAdapterOfTrack;
    public final TrackUpdateAdapter __updateAdapterOfTrack;

    public TrackDao_Impl(AppDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfTrack = new TrackInsertionAdapter(__db, 1);
        this.__deletionAdapterOfTrack = new TrackDeletionAdapter(__db, 0);
        this.__updateAdapterOfTrack = new TrackUpdateAdapter(__db, 0);
    }

    @Override
    public final Object insertTrack(final Track track, e7.d_2<? super Long> continuation) {
        // Each write runs its adapter work between c() and j(). o() is reached only if that work
        // returns normally, while j() in the finally runs on success and on a throw alike.
        return E.e_2.u(this.__db, new Callable<Long>() {
            @Override
            public final Long call() throws Exception {
                TrackDao_Impl.this.__db.c();
                try {
                    TrackInsertionAdapter adapter = TrackDao_Impl.this.__insertAdapterOfTrack;
                    z0.f_2 statement = adapter.a();
                    long id;
                    // d(statement) sits in its own finally, so the statement taken from a() is
                    // handed back even when binding or V() throws, and this happens before the
                    // outer j() runs.
                    try {
                        adapter.e(statement, track);
                        id = statement.V();
                    } finally {
                        adapter.d(statement);
                    }
                    TrackDao_Impl.this.__db.o();
                    return Long.valueOf(id);
                } finally {
                    TrackDao_Impl.this.__db.j();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteTrack(final Track track, e7.d_2<? super B_2> continuation) {
        return E.e_2.u(this.__db, new Callable<B_2>() {
            @Override
            public final B_2 call() throws Exception {
                TrackDao_Impl.this.__db.c();
                try {
                    TrackDao_Impl.this.__deletionAdapterOfTrack.f(track);
                    TrackDao_Impl.this.__db.o();
                    return B_2.a;
                } finally {
                    TrackDao_Impl.this.__db.j();
                }
            }
        }, continuation);
    }

    @Override
    public final Object updateTrack(final Track track, e7.d_2<? super Integer> continuation) {
        return E.e_2.u(this.__db, new Callable<Integer>() {
            @Override
            public final Integer call() throws Exception {
                TrackDao_Impl.this.__db.c();
                try {
                    int updated = TrackDao_Impl.this.__updateAdapterOfTrack.f(track);
                    TrackDao_Impl.this.__db.o();
                    return Integer.valueOf(updated);
                } finally {
                    TrackDao_Impl.this.__db.j();
                }
            }
        }, continuation);
    }

    @Override
    public final x_2 observeTracksBetween(long start, long end) {
        // The range is half-open: start is included and end is excluded. Adjacent ranges that
        // share a boundary never count one reading twice, and start >= end yields no rows.
        w_2 statement = w_2.d(2, "SELECT * FROM Track WHERE date >= ? AND date < ?");
        statement.f0(1, start);
        statement.f0(2, end);
        // Track is the only table the query reads, so it is the only name handed to the flow.
        String[] tables = {"Track"};
        TracksBetweenQuery callable = new TracksBetweenQuery(this, statement);
        v0.b_2 flow = new v0.b_2(false, __db, tables, callable, null);
        return new x_2<>(flow);
    }

    @Override
    public final x_2 observeMonthlySummaries(long start, long end) {
        // date is stored in milliseconds, but datetime(..., 'unixepoch') expects seconds, hence
        // date / 1000; e.g. 1700000000000 becomes 1700000000. The result is UTC, so group
        // boundaries follow UTC, not local time. ORDER BY date uses the MIN(date) alias, so the
        // group with the latest earliest reading comes first.
        w_2 statement = w_2.d(2,
                "\n            SELECT MIN(id) as id, title, notes, MIN(date) as date, sys, dia, pulse, \n            MIN(sys) as min_sys, MAX(sys) as max_sys, \n            MIN(dia) as min_dia, MAX(dia) as max_dia, \n            AVG(sys) as avg_sys, AVG(dia) as avg_dia,\n            MIN(pulse) as min_pulse, MAX(pulse) as max_pulse,\n            MIN(date) as first_date, MAX(date) as last_date,\n            created_at\n            FROM Track \n            WHERE date >= ? AND date < ?\n            GROUP BY strftime('%Y-%m', datetime(date / 1000, 'unixepoch'))\n            ORDER BY date DESC \n    ");
        statement.f0(1, start);
        statement.f0(2, end);
        String[] tables = {"Track"};
        MonthlySummaryQuery callable = new MonthlySummaryQuery(this, statement);
        v0.b_2 flow = new v0.b_2(false, __db, tables, callable, null);
        return new x_2<>(flow);
    }

    @Override
    public final x_2 observeDailySummaries(long start, long end) {
        // DailySummaryQuery reads these columns by position, so the SELECT column order here must
        // not change without changing it too.
        w_2 statement = w_2.d(2,
                "\n            SELECT MIN(id) as id, title, notes, MIN(date) as date, sys, dia, pulse, \n            MIN(sys) as min_sys, MAX(sys) as max_sys, \n            MIN(dia) as min_dia, MAX(dia) as max_dia, \n            AVG(sys) as avg_sys, AVG(dia) as avg_dia,\n            MIN(pulse) as min_pulse, MAX(pulse) as max_pulse, \n            MIN(date) as first_date, MAX(date) as last_date,\n            created_at\n            FROM Track \n            WHERE date >= ? AND date < ?\n            GROUP BY strftime('%d', datetime(date / 1000, 'unixepoch'))\n            ORDER BY date DESC\n    ");
        statement.f0(1, start);
        statement.f0(2, end);
        String[] tables = {"Track"};
        DailySummaryQuery callable = new DailySummaryQuery(this, statement);
        v0.b_2 flow = new v0.b_2(false, __db, tables, callable, null);
        return new x_2<>(flow);
    }

    @Override
    public final x_2 observeWeeklySummaries(long start, long end) {
        w_2 statement = w_2.d(2,
                "\n            SELECT MIN(id) as id, title, notes, MIN(date) as date, sys, dia, pulse, \n            MIN(sys) as min_sys, MAX(sys) as max_sys, \n            MIN(dia) as min_dia, MAX(dia) as max_dia, \n            AVG(sys) as avg_sys, AVG(dia) as avg_dia,\n            MIN(pulse) as min_pulse, MAX(pulse) as max_pulse,\n            MIN(date) as first_date, MAX(date) as last_date,\n            created_at\n            FROM Track \n            WHERE date >= ? AND date < ?\n            GROUP BY strftime('%W', datetime(date / 1000, 'unixepoch'))\n            ORDER BY date DESC\n    ");
        statement.f0(1, start);
        statement.f0(2, end);
        String[] tables = {"Track"};
        WeeklySummaryQuery callable = new WeeklySummaryQuery(this, statement);
        v0.b_2 flow = new v0.b_2(false, __db, tables, callable, null);
        return new x_2<>(flow);
    }

    @Override
    public final Object getAllTracks(AllTracksContinuation continuation) {
        // Any Throwable from call() or from launching it is rethrown unchanged, so checked
        // exception types reach the caller as they were.
        try {
            w_2 statement = w_2.d(0, "SELECT * FROM Track");
            CancellationSignal signal = new CancellationSignal();
            TracksQuery callable = new TracksQuery(this, statement);
            u_2 db = __db;
            Object result;
            // Run inline when already inside a transaction, otherwise launch on the query dispatcher
            if (db.l() && db.g().getWritableDatabase().t0()) {
                result = callable.call();
            } else {
                z_2 transactionElement = continuation.getContext().n(z_2.c);
                D_2 dispatcher = I5.b_2.G(db);
                k_2<Object> cancellable = new k_2<>(1, H_2.s(continuation));
                cancellable.u();
                I0_2 job = F8.f_2.b(k0_2.c, dispatcher, null, new v0.e_2(callable, cancellable, null), 2);
                cancellable.w(new v0.d_2(signal, job));
                result = cancellable.t();
                f7.a_2 suspended = f7.a_2.COROUTINE_SUSPENDED;
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from call() without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
