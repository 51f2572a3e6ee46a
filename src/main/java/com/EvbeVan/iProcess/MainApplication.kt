/*
 * Builds the dependency component in a field initializer, so it exists before onCreate runs. On
 * startup it injects this object's fields, runs the Bootstrap initializer and sets the night-mode
 * default from a stored preference. appearancePreference is a lateinit that is set only by inject,
 * so applyAppearance must run after that call or reading it throws.
 */
package com.EvbeVan.iProcess

import androidx.appcompat.app.AppCompatDelegate
import com.EvbeVan.iProcess.di.AppComponent
import com.EvbeVan.iProcess.di.AppComponentImpl
import com.EvbeVan.iProcess.di.AppModule
import com.EvbeVan.iProcess.di.NetworkModule
import com.EvbeVan.iProcess.di.AccountField
import com.EvbeVan.iProcess.di.RepositoryModule
import com.EvbeVan.iProcess.security.Bootstrap
import com.EvbeVan.iProcess.ui.settings.appearance.Appearance
import androidx.multidex.MultiDexApplication
import com.f2prateek.rx.preferences2.Preference

/** Provides a central place to initialize objects, dependencies, etc. for the app. */

class MainApplication : MultiDexApplication() {

    /**
     * Maps the stored index through Appearance.fromIndex to one of three AppCompat night modes.
     * The when yields that mode, so one setDefaultNightMode call covers every case.
     */
    private fun applyAppearance() {
        when (Appearance.Companion.fromIndex(appearancePreference.get())) {
            Appearance.AUTOMATIC -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            Appearance.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            Appearance.DARK -> AppCompatDelegate.MODE_NIGHT_YES
        }.let { mode ->
            AppCompatDelegate.setDefaultNightMode(mode)
        }
    }

    override fun onCreate() {

        super.onCreate()

        // Use the application component to inject our dependencies into `MainApplication`.
        appComponent.inject(this)

        Bootstrap.Initializer.initialize(this)

        // Apply the user's preference for light or dark mode.
        applyAppearance()
    }

    lateinit var appearancePreference: Preference<Int>

    val appComponent: AppComponent = AppComponentImpl.builder()
        .appModule(AppModule(this))
        .repositoryModule(RepositoryModule(this))
        .preferenceModule(AccountField(this))
        .networkModule(NetworkModule(this))
        .build()
}
