/*
 * Singleton key-value store over two private SharedPreferences files: PreferenceType.SETTING
 * selects the settings file and any other type selects the user file. put and get pick the typed
 * SharedPreferences call from the runtime type of the value or default, and put and clear return
 * the store for chaining.
 */
package com.fenrarix.client.storage

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.fenrarix.client.BLApplication

class PreferenceStore {

    companion object {
        private const val userPrefName = "sp_user_info"
        private const val settingPrefName = "sp_setting"

        /**
         * Created eagerly with the companion, so getStore must first be called after
         * BLApplication.onCreate sets its instance, or the !! below throws.
         */
        private val instance = PreferenceStore()

        fun getStore() = instance
    }

    private val userPrefs: SharedPreferences = BLApplication.getInstance()!!.getSharedPreferences(userPrefName, Context.MODE_PRIVATE)
    /**
     * One editor per file is created once and shared by every put and clear.
     */
    private val userEditor: SharedPreferences.Editor = userPrefs.edit()

    private val settingPrefs: SharedPreferences = BLApplication.getInstance()!!.getSharedPreferences(settingPrefName, Context.MODE_PRIVATE)
    private val settingEditor: SharedPreferences.Editor = settingPrefs.edit()

    fun put(type: PreferenceType, key: String, obj: Any): PreferenceStore {
        // An empty key is skipped, but the store is still returned.
        if (!TextUtils.isEmpty(key)) {
            val editor = when {
                type == PreferenceType.SETTING -> settingEditor
                else -> userEditor
            }
            when (obj) {
                is String -> editor.putString(key, obj)
                is Int -> editor.putInt(key, obj)
                is Boolean -> editor.putBoolean(key, obj)
                is Float -> editor.putFloat(key, obj)
                is Long -> editor.putLong(key, obj)
                else -> editor.putString(key, obj as String)
            }
            // apply updates the in-memory values at once and writes to disk in the background.
            editor.apply()
        }

        return this
    }

    fun get(type: PreferenceType, key: String, defaultObject: Any): Any? {
        // An empty key yields null, not the default.
        if (TextUtils.isEmpty(key)) {
            return null
        } else {
            val prefs = when {
                type == PreferenceType.SETTING -> settingPrefs
                else -> userPrefs
            }
            return when (defaultObject) {
                is String -> prefs.getString(key, defaultObject)
                is Int -> prefs.getInt(key, defaultObject)
                is Boolean -> prefs.getBoolean(key, defaultObject)
                is Float -> prefs.getFloat(key, defaultObject)
                is Long -> prefs.getLong(key, defaultObject)
                else -> prefs.getString(key, null)
            }
        }
    }

    fun clear(type: PreferenceType): PreferenceStore {
        val editor = when {
            type == PreferenceType.SETTING -> settingEditor
            else -> userEditor
        }
        editor.clear()
        editor.apply()
        return this
    }
}
