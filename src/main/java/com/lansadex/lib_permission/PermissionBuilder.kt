/*
 * Checks one permission and either runs onGranted or sends the user to ask for it. build must be
 * called after the setters, since it reads their values once.
 */
package com.lansadex.lib_permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runs onGranted when the permission is held; otherwise asks for it: all-files access and, with
 * isNeverAsk(true), any permission on the system settings page, else with the system prompt.
 */
class PermissionBuilder(private val permission: String) {
    private var neverAsk = false
    private var onGranted: () -> Unit = {}

    fun isNeverAsk(neverAsk: Boolean) = apply { this.neverAsk = neverAsk }

    fun onGranted(action: () -> Unit) = apply { onGranted = action }

    fun build(activity: Activity) {
        // From Android 11 on, all-files access is a settings toggle rather than a runtime
        // permission; below that, this permission goes through the ordinary check.
        val allFiles = permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        val appUri = Uri.fromParts("package", activity.packageName, null)
        when {
            // The first branch checks the grant in the way that fits the permission, and the
            // branches after it run only when the permission is not held.
            if (allFiles) Environment.isExternalStorageManager()
            else ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED -> onGranted()
            allFiles -> activity.startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, appUri))
            neverAsk -> activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appUri))
            else -> ActivityCompat.requestPermissions(activity, arrayOf(permission), 0)
        }
    }
}
