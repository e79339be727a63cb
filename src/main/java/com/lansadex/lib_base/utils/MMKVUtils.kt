/*
 * Stores strings under keys in a private preferences file. init must run before any get, save or
 * remove, as App.onCreate does.
 */
package com.lansadex.lib_base.utils

import android.content.Context
import android.content.SharedPreferences

/** Key-value storage kept in SharedPreferences (MMKV's native library does not load everywhere). */
object MMKVUtils {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = preferences.all[key] as? T ?: default

    fun save(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun remove(key: String) = preferences.edit().remove(key).apply()
}
