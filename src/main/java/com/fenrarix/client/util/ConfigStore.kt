package com.fenrarix.client.util

import com.fenrarix.client.storage.PreferenceStore
import com.fenrarix.client.storage.PreferenceType

/** The JSON of the backend's config (bean.Config), kept between starts. */
object ConfigStore {

    private const val KEY = "config_json"

    fun saveConfig(json: String) {
        PreferenceStore.getStore().put(PreferenceType.SETTING, KEY, json)
    }

    fun getConfig(): String? = PreferenceStore.getStore().get(PreferenceType.SETTING, KEY, "") as String?
}
