package com.fenrarix.client.util

import com.fenrarix.client.BLApplication
import java.io.File

/** The app's own folder for files it keeps (picked photos and the like). */
class AppStorage private constructor() {

    companion object {
        private val instance = AppStorage()

        @JvmStatic
        fun getInstance() = instance
    }

    lateinit var root: File
        private set

    fun init() {
        val ctx = BLApplication.getCtx()!!
        root = File(ctx.getExternalFilesDir(null) ?: ctx.filesDir, "blzk")
        root.mkdirs()
    }
}
