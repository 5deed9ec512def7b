package com.fenrarix.client.util

import android.os.SystemClock

/** "Press back again to exit": true when the previous press was at most 2 s ago. */
object ExitUtil {

    private const val WINDOW_MS = 2000L
    private var lastPress = -WINDOW_MS - 1

    fun isConfirmed(): Boolean {
        val now = SystemClock.uptimeMillis()
        val confirmed = now - lastPress <= WINDOW_MS
        lastPress = if (confirmed) -WINDOW_MS - 1 else now
        return confirmed
    }
}
