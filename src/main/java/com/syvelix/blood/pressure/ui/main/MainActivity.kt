/*
 * Hosts the navigation graph and keeps the bottom bar in step with it both ways. Selecting a tab
 * navigates to the destination with the item's id, popping back to history_chart_navigator.
 * launchSingleTop keeps a second copy of the destination off the top. Every destination change
 * checks the menu item with the same id, if there is one. Back presses go to ExitDialogHelper
 * first.
 */
package com.syvelix.blood.pressure.ui.main

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.exit.ExitDialogHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.syvelix.blood.pressure.R
import permissions.PermissionRequester

class MainActivity : AppCompatActivity() {

    /**
     * Created only on API 33 and later, where posting notifications needs a runtime permission;
     * below that it is null.
     */
    val permissionRequester: PermissionRequester? =
        if (Build.VERSION.SDK_INT >= 33) PermissionRequester(this, Manifest.permission.POST_NOTIFICATIONS) else null
    val exitDialogHelper = ExitDialogHelper(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigation.menu.findItem(destination.id)?.isChecked = true
        }
        bottomNavigation.setOnItemSelectedListener { item ->
            navController.navigate(item.itemId, null, navOptions {
                popUpTo(R.id.history_chart_navigator)
                launchSingleTop = true
            })
            true
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!exitDialogHelper.onBackPressed(navController)) {
                    // The callback turns itself off for one dispatch so the press falls through to
                    // the next handler, then turns itself back on for later presses.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }
}
