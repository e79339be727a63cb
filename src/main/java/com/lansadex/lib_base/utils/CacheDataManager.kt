/*
 * Sums the sizes of the files under the internal cache folder and, when present, the external one,
 * then formats the total in binary units. Clearing deletes each folder's contents but keeps the
 * folders.
 */
package com.lansadex.lib_base.utils

import android.content.Context
import java.io.File

/** Measures and clears the app's cache folders (internal and external). */
object CacheDataManager {
    fun getTotalCacheSize(context: Context): Result<String> = runCatching {
        formatSize(cacheDirs(context).sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } })
    }

    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun formatSize(bytes: Long): String = when {
        bytes < 1024 -> "${bytes}B"
        // For example, 1536 bytes gives 1.50KB; format uses the default locale's decimal sign.
        bytes < 1024 * 1024 -> "%.2fKB".format(bytes / 1024.0)
        bytes < 1024 * 1024 * 1024 -> "%.2fMB".format(bytes / 1024.0 / 1024)
        else -> "%.2fGB".format(bytes / 1024.0 / 1024 / 1024)
    }
}
