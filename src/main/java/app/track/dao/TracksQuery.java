package app.track.dao;

import android.database.Cursor;

import entity.Track;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import v0.u_2;
import v0.w_2;

/**
 * One-shot read of every Track. call() releases its statement in the finally, so an instance must
 * not be called a second time.
 */
public final class TracksQuery implements Callable {
    public final TrackDao_Impl dao;
    public final w_2 statement;

    public TracksQuery(TrackDao_Impl dao, w_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() throws Exception {
        u_2 db = this.dao.__db;
        w_2 statement = this.statement;
        Cursor cursor = x0.b_2.b(db, statement, false);
        try {
            // Indices are looked up by name, so the column order that SELECT * returns does not
            // matter here.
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
                // Text columns may be NULL and map to null. The id, date, sys, dia, pulse and
                // created_at columns are read straight as numbers.
                arrayList.add(new Track(cursor.getLong(idIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex), cursor.getLong(dateIndex), cursor.getInt(sysIndex), cursor.getInt(diaIndex), cursor.getInt(pulseIndex), cursor.isNull(armIndex) ? null : cursor.getString(armIndex), cursor.isNull(positionIndex) ? null : cursor.getString(positionIndex), cursor.isNull(eatIndex) ? null : cursor.getString(eatIndex), cursor.isNull(medicationIndex) ? null : cursor.getString(medicationIndex), cursor.isNull(activityIndex) ? null : cursor.getString(activityIndex), cursor.getLong(createdAtIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the statement is released, and both run even when
            // mapping a row throws.
            cursor.close();
            statement.release();
        }
    }
}
