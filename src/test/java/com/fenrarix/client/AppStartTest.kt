/*
 * Starts the app from its launcher intent under Robolectric with the test backend running. It
 * checks the timed handoff from the splash to home, and checks that backing out of the splash
 * keeps home from opening. It then opens home and prints the visible texts of the screen and its
 * dialog. Time passes only by idling the main looper for fixed spans, never by real waiting.
 */
package com.fenrarix.client

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.util.AppInitializer
import com.fenrarix.client.util.ConfigStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Also the README's start command: it prints what the home screen shows. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsTheSplashThenOpensHome() {
        TestBackend.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Resolves the launcher class from the manifest's launch intent rather than naming it.
        val start = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java), launch).setup().get()
        assertEquals("北京市 北京市 海淀区", AppInitializer.getInstance()!!.regionName(11, 1101, 110108))
        // The two idles bracket the handoff: no activity is started by 1900 ms, and home is
        // started within the next 200 ms, so the splash delay lies between 1900 and 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(start).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val intent = shadowOf(start).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertTrue(start.isFinishing)

        // back during the splash leaves the app: home does not open afterwards
        val left = Robolectric.buildActivity(start.javaClass, launch).setup()
        left.get().onBackPressed()
        left.pause().stop().destroy()
        // Idling to 2100 ms after the activity is destroyed passes the point where the first
        // launch had already started home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertNull(shadowOf(left.get()).nextStartedActivity)

        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // Waits for both the stored config and a shown dialog, so the printed texts come from the
        // loaded screen.
        TestBackend.waitUntil { ConfigStore.getConfig()!!.isNotEmpty() && ShadowDialog.getLatestDialog() != null }
        println("Home screen shows: " + texts(home.window.decorView))
        println("Dialog shows: " + texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    /**
     * Walks the tree depth-first in child order. A view that is not visible prunes its whole
     * subtree, and a TextView counts only when its text is non-empty and some part of it is on
     * screen.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> listOf()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() && view.getGlobalVisibleRect(Rect()) -> listOf(view.text.toString())
        else -> listOf()
    }
}
