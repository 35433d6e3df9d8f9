/*
 * Turns rows from a date-range Track select into a list of Track objects, one per row, for a Room
 * flow. TrackDao_Impl binds the range into the statement and passes it here. Room calls call()
 * after each change to Track, each time opening a new cursor over the same bound statement.
 * finalize releases the statement once the callable is collected.
 */
package app.track.dao;

import android.database.Cursor;

import com.syvelix.blood.pressure.domain.model.Track;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class TracksBetweenQuery implements Callable {
    public final TrackDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public TracksBetweenQuery(TrackDao_Impl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.__db, statement, false, null);
        try {
            // Columns are looked up by name, so SELECT * may return them in any order. A missing
            // column throws IllegalArgumentException before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int sysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sys");
            int diaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dia");
            int pulseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pulse");
            int armIndex = CursorUtil.getColumnIndexOrThrow(cursor, "arm");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int eatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eat");
            int medicationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "medication");
            int activityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "physical_activity");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            // The list is sized to the row count, so a range with no rows yields an empty list,
            // not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Text columns are checked with isNull first, so a NULL stays null in the Track.
                // The numeric columns are read without that check.
                arrayList.add(new Track(cursor.getLong(idIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex), cursor.getLong(dateIndex), cursor.getInt(sysIndex), cursor.getInt(diaIndex), cursor.getInt(pulseIndex), cursor.isNull(armIndex) ? null : cursor.getString(armIndex), cursor.isNull(positionIndex) ? null : cursor.getString(positionIndex), cursor.isNull(eatIndex) ? null : cursor.getString(eatIndex), cursor.isNull(medicationIndex) ? null : cursor.getString(medicationIndex), cursor.isNull(activityIndex) ? null : cursor.getString(activityIndex), cursor.getLong(createdAtIndex)));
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
