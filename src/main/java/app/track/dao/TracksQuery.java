/*
 * Loads every Track row into a list for the one-shot read in TrackDao_Impl.getAllTracks. Unlike
 * the flow callables, call() releases the statement itself in its finally block, after closing the
 * cursor. The statement therefore goes back to Room's pool whether the mapping succeeds or throws.
 */
package app.track.dao;

import android.database.Cursor;

import com.syvelix.blood.pressure.domain.model.Track;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class TracksQuery implements Callable {
    public final TrackDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public TracksQuery(TrackDao_Impl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.__db, statement, false, null);
        try {
            // Column positions are resolved by name once per call, before the loop, and reused for
            // every row.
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
            // The list is presized to the row count; an empty table gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Nullable text columns pass through isNull, so a NULL becomes null. id, date, the
                // readings and created_at are read as numbers without that check.
                arrayList.add(new Track(cursor.getLong(idIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex), cursor.getLong(dateIndex), cursor.getInt(sysIndex), cursor.getInt(diaIndex), cursor.getInt(pulseIndex), cursor.isNull(armIndex) ? null : cursor.getString(armIndex), cursor.isNull(positionIndex) ? null : cursor.getString(positionIndex), cursor.isNull(eatIndex) ? null : cursor.getString(eatIndex), cursor.isNull(medicationIndex) ? null : cursor.getString(medicationIndex), cursor.isNull(activityIndex) ? null : cursor.getString(activityIndex), cursor.getLong(createdAtIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            // The statement is released after the cursor closes, since getAllTracks hands each new
            // statement to this callable for a single call.
            statement.release();
        }
    }
}
