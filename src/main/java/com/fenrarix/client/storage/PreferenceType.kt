package com.fenrarix.client.storage

/** Which preference file a value lives in: USER is cleared on logout, SETTING is kept. */
enum class PreferenceType {
    USER,
    SETTING
}
