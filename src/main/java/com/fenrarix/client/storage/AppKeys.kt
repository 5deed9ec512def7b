/*
 * Keeps two app id strings as compile-time constants for other code to read.
 */
package com.fenrarix.client.storage

object AppKeys {
    const val talkingDataAppId = "YOUR_TALKINGDATA_APP_ID"
    const val buglyAppId = "YOUR_BUGLY_APP_ID"
}
