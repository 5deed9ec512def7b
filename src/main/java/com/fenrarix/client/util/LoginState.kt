package com.fenrarix.client.util

import com.fenrarix.client.storage.PreferenceStore
import com.fenrarix.client.storage.PreferenceType

/** The login flag, kept in the user preferences. */
object LoginState {
    fun setLogin(login: Boolean) {
        PreferenceStore.getStore().put(PreferenceType.USER, "is_login", login)
    }
}
