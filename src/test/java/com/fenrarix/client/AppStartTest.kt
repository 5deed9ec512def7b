package com.fenrarix.client

import android.os.Looper
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.ui.activity.StartActivity
import com.fenrarix.client.util.AppInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun splashOpensHomeAfterTwoSeconds() {
        TestBackend.start()
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertEquals("北京市 北京市 海淀区", AppInitializer.getInstance()!!.regionName(11, 1101, 110108))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertEquals(null, shadowOf(start).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(HomeActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        assertTrue(start.isFinishing)
    }
}
