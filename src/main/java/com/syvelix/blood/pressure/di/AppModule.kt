/*
 * Koin definitions: one Room database file, its TrackDao, a TrackRepository over that DAO, and the
 * app's private preferences. TrackViewModel and StatsViewModel are built fresh for each owner,
 * their constructor arguments resolved by type from these singletons.
 */
package com.syvelix.blood.pressure.di

import android.content.Context
import androidx.room.Room
import app.stats.StatsViewModel
import app.track.viewmodel.TrackViewModel
import com.syvelix.blood.pressure.data.source.local.AppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import repository.TrackRepository

val appModule = module {
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "blood_pressure.db").build() }
    single { get<AppDatabase>().trackDao() }
    single { TrackRepository(get()) }
    single { androidContext().getSharedPreferences("prefs", Context.MODE_PRIVATE) }
    viewModel { TrackViewModel(get()) }
    viewModel { StatsViewModel(get()) }
}
