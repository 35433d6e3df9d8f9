package app.track.dao;

import android.database.Cursor;

import entity.Track;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import v0.w_2;

/**
 * Unlike TracksQuery, call() closes only its cursor and keeps the statement. One instance can
 * therefore run the same bound range any number of times, and release waits for finalize().
 */
public final class TracksBetweenQuery implements Callable {
    public final TrackDao_Impl dao;
    public final w_2 statement;

    public TracksBetweenQuery(TrackDao_Impl dao, w_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() throws Exception {
        // Rows are mapped exactly as in TracksQuery: columns are found by name, and nullable text
        // becomes null.
        Cursor cursor = x0.b_2.b(this.dao.__db, statement, false);
        try {
            int idIndex = x0.a_2.b(cursor, "id");
            int titleIndex = x0.a_2.b(cursor, "title");
            int notesIndex = x0.a_2.b(cursor, "notes");
            int dateIndex = x0.a_2.b(cursor, "date");
            int sysIndex = x0.a_2.b(cursor, "sys");
            int diaIndex = x0.a_2.b(cursor, "dia");
            int pulseIndex = x0.a_2.b(cursor, "pulse");
            int armIndex = x0.a_2.b(cursor, "arm");
            int positionIndex = x0.a_2.b(cursor, "position");
            int eatIndex = x0.a_2.b(cursor, "eat");
            int medicationIndex = x0.a_2.b(cursor, "medication");
            int activityIndex = x0.a_2.b(cursor, "physical_activity");
            int createdAtIndex = x0.a_2.b(cursor, "created_at");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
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
