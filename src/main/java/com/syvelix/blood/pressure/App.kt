/*
 * Starts Koin when the application process is created, giving it the application context and
 * appModule so every injection later resolves from them.
 */
package com.syvelix.blood.pressure

import android.app.Application
import com.syvelix.blood.pressure.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }
}
