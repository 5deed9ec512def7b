/*
 * Stores the list as a JSON string array in the settings preferences; getAll reads it whole and
 * add rewrites it whole.
 */
package com.fenrarix.client.util

import com.alibaba.fastjson.JSON
import com.fenrarix.client.storage.PreferenceStore
import com.fenrarix.client.storage.PreferenceType

/** The searched terms, newest first, at most 10, kept between starts. */
object SearchHistory {

    private const val KEY = "search_history"

    fun getAll(): List<String> = JSON.parseArray(PreferenceStore.getStore().get(PreferenceType.SETTING, KEY, "[]") as String, String::class.java)

    fun add(s: String) {
        // A repeated term moves to the front instead of appearing twice. For example, [b, a] plus
        // a gives [a, b].
        val all = (listOf(s) + getAll().filter { it != s }).take(10)
        PreferenceStore.getStore().put(PreferenceType.SETTING, KEY, JSON.toJSONString(all))
    }
}
