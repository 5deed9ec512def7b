package com.fenrarix.client.util

import android.app.Application

/** Holds the application for code that has no context of its own. */
object AppHelper {

    lateinit var app: Application
        private set

    fun init(app: Application) {
        this.app = app
    }
}
