package app.track.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvelix.blood.pressure.domain.model.Track;

/** Room's generated update adapter for Track: every column of the row with the entity's id. */
public final class TrackUpdateAdapter extends EntityDeletionOrUpdateAdapter<Track> {
    // variant is not read: this adapter has one behaviour, whatever number the caller passes
    public TrackUpdateAdapter(RoomDatabase database, int variant) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "UPDATE OR ABORT `Track` SET `id` = ?,`title` = ?,`notes` = ?,`date` = ?,`sys` = ?,`dia` = ?,`pulse` = ?,`arm` = ?,`position` = ?,`eat` = ?,`medication` = ?,`physical_activity` = ?,`created_at` = ? WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Track entity) {
        bindColumns(statement, entity);
        statement.bindLong(14, entity.getId());
    }

    // Binds the 13 columns in table order; shared with TrackInsertionAdapter
    static void bindColumns(SupportSQLiteStatement statement, Track entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        if (entity.getDescription() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getDescription());
        }
        statement.bindLong(4, entity.getDate());
        statement.bindLong(5, entity.getSystolic());
        statement.bindLong(6, entity.getDiastolic());
        statement.bindLong(7, entity.getPulse());
        statement.bindString(8, entity.getArm());
        statement.bindString(9, entity.getPosition());
        statement.bindString(10, entity.getEat());
        statement.bindString(11, entity.getMedication());
        statement.bindString(12, entity.getPhysicalActivity());
        statement.bindLong(13, entity.getCreatedAt());
    }
}
