package com.fenrarix.client.util

import com.fenrarix.client.BLApplication
import com.fenrarix.client.R

/** The environment the app runs in and the backend's base address (the string base_url). */
class AppConfig private constructor() {

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance() = instance
    }

    var env = 0
        private set

    var baseUrl = ""
        private set

    fun init(env: Int) {
        this.env = env
        baseUrl = BLApplication.getCtx()!!.getString(R.string.base_url)
    }
}
