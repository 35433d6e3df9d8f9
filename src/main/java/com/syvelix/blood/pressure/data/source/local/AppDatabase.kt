package com.syvelix.blood.pressure.data.source.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.track.dao.TrackDao
import com.syvelix.blood.pressure.domain.model.Track

// Room's processor does not run: AppDatabase_Impl is written as it would generate it.
@Database(entities = [Track::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun trackDao(): TrackDao
}
