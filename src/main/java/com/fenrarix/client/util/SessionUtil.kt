package com.fenrarix.client.util

import com.fenrarix.client.storage.PreferenceStore
import com.fenrarix.client.storage.PreferenceType

/** The logged-in user's mobile, kept in the user preferences. */
object SessionUtil {
    private const val mobileKey = "mobile"

    fun saveMobile(mobile: String) {
        PreferenceStore.getStore().put(PreferenceType.USER, mobileKey, mobile)
    }

    fun clear() {
        PreferenceStore.getStore().put(PreferenceType.USER, mobileKey, "")
    }
}
