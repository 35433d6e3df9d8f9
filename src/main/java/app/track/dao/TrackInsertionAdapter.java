package app.track.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvelix.blood.pressure.domain.model.Track;

/** Room's generated insert adapter for Track: a row with the same id is replaced. */
public final class TrackInsertionAdapter extends EntityInsertionAdapter<Track> {
    // variant is not read: this adapter has one behaviour, whatever number the caller passes
    public TrackInsertionAdapter(RoomDatabase database, int variant) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `Track` (`id`,`title`,`notes`,`date`,`sys`,`dia`,`pulse`,`arm`,`position`,`eat`,`medication`,`physical_activity`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Track entity) {
        TrackUpdateAdapter.bindColumns(statement, entity);
    }
}
