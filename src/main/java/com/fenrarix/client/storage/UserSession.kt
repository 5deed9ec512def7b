/*
 * Holds the access token, which writes through to the user preferences file, and a User-Agent
 * string built once from the device model, OS release, screen size and a hashed id. reset creates
 * the singleton, and its init needs PreferenceStore and a non-null BLApplication context.
 */
package com.fenrarix.client.storage

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.b.a.c.c_2
import com.fenrarix.client.BLApplication
import com.fenrarix.client.util.Hasher

class UserSession private constructor() {

    companion object {
        private const val tokenKey = "access_token"
        private var instance: UserSession? = null
        val session: UserSession?
            get() = instance

        fun reset() {
            UserSession().apply {
                instance = this
            }
        }
    }

    var token = ""
        set(p) {
            field = p
            // Every assignment is saved, including the one in init, so loading the token also
            // writes it back.
            PreferenceStore.getStore().put(PreferenceType.USER, tokenKey, p)
        }

    fun isLoggedIn() = token.isNotEmpty()

    val userAgent: String

    init {
        // A missing token loads as the empty default, so isLoggedIn is false.
        token = PreferenceStore.getStore().get(PreferenceType.USER, tokenKey, "").toString()

        //初始化UserAgent
        val windowManager = BLApplication.getCtx()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val device = android.os.Build.MODEL
        val version = Build.VERSION.RELEASE
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        val deviceId = Hasher().hash(c_2.a(BLApplication.getCtx()))
        userAgent = "bailuzhiku/android/${device};${version};${screenWidth};${screenHeight}/1.1.70/${deviceId}"
    }

    fun clear() {
        token = ""
        // Wipes every key in the user file, not only the token; the settings file is untouched.
        PreferenceStore.getStore().clear(PreferenceType.USER)
    }
}
