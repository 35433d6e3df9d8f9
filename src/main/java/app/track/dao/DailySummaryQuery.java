/*
 * Maps each row of a grouped summary query to one TrackGrouped and returns them as a list.
 * TrackDao_Impl binds the date range into the statement and hands this callable to a Room flow,
 * which calls call() again after each change to the Track table, so the same bound statement is
 * queried many times.
 */
package app.track.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.health.TrackGrouped;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class DailySummaryQuery implements Callable {
    public final TrackDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public DailySummaryQuery(TrackDao_Impl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(dao.__db, statement, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are read by position, so the SELECT lists in TrackDao_Impl must keep
                // their column order. Column 2 (notes) is not read.
                arrayList.add(new TrackGrouped(cursor.getLong(0), cursor.isNull(1) ? null : cursor.getString(1), cursor.getLong(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(9), cursor.getInt(13), cursor.getInt(8), cursor.getInt(10), cursor.getInt(14), cursor.getInt(11), cursor.getInt(12), cursor.getLong(15), cursor.getLong(16), cursor.getLong(17)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    // The statement is reused by every flow emission, so it is released only on collection
    @Override
    public final void finalize() {
        statement.release();
    }
}
