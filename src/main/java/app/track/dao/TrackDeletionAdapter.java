package app.track.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvelix.blood.pressure.domain.model.Track;

/** Room's generated delete adapter for Track, matching rows by id. */
public final class TrackDeletionAdapter extends EntityDeletionOrUpdateAdapter<Track> {
    // variant is not read: this adapter has one behaviour, whatever number the caller passes
    public TrackDeletionAdapter(RoomDatabase database, int variant) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `Track` WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Track entity) {
        statement.bindLong(1, entity.getId());
    }
}
