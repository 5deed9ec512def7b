package com.fenrarix.client.util

import android.app.Activity

/** The open activities, oldest first; exitApp finishes them all. */
object AppManager {

    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun exitApp() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }
}
