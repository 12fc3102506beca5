/*
 * Reads the app's default preferences and writes single values into them.
 */
package com.alnolin.moviemaker.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's settings file and its writes (each saved at once, off the caller's thread).
 */
object PreferencesHelper {

    fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Each call opens and applies its own editor, so writing several values means several separate
     * writes.
     */
    fun putBoolean(preferences: SharedPreferences, key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * A null value removes the key.
     */
    fun put(preferences: SharedPreferences, key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun put(preferences: SharedPreferences, key: String, value: Long) = preferences.edit().putLong(key, value).apply()
}
