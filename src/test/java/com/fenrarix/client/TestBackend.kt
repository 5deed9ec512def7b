package com.fenrarix.client

import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** The backend stand-in on the port of the app's base address, started once. */
object TestBackend {

    fun start(): BackendServer = BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port)

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
        }
    }
}
