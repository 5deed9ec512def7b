/*
 * Covers the home activity: bottom navigation with its pages, icons and tracked taps, the stored
 * config, the upgrade dialog, double-back exit and the WeChat entry callback. Before each test,
 * openHome starts the test backend and builds a fresh HomeActivity. Requests the activity makes at
 * start, such as config and version checks, therefore answer during the test body. The tests wait
 * on those answers rather than assert at once.
 */
package com.fenrarix.client

import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import com.fenrarix.client.bean.VersionBean
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.util.ConfigStore
import com.fenrarix.client.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tendcloud.tenddata.TCAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var home: HomeActivity

    @Before
    fun openHome() {
        TestBackend.start()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @Test
    fun bottomNavigationSwitchesPagesAndIconsAndTracksTaps() {
        val navigation = home.findViewById<BottomNavigationView>(R.id.navigation)
        // Selecting the third item moves the pager to page 2. It swaps that item's icon to its
        // hover drawable and leaves the first item on its plain one.
        navigation.selectedItemId = R.id.navigation_mine
        assertEquals(2, home.findViewById<ViewPager>(R.id.vp_content).currentItem)
        val mine = navigation.menu.findItem(R.id.navigation_mine)
        assertEquals(R.drawable.label_bar_my_hover, shadowOf(mine.icon).createdFromResId)
        assertEquals(R.drawable.label_bar_home, shadowOf(navigation.menu.findItem(R.id.navigation_index).icon).createdFromResId)
        // TCAgent.EVENTS holds each event as id|label|params. The tap is logged with the tab's
        // name under position.
        assertTrue(TCAgent.EVENTS.contains("home_bottomnavigation_click|首页底部Tab点击|{position=我的}"))
    }

    @Test
    fun configIsFetchedAndStored() {
        // Passes once the stored config contains a word from the seeded config.
        TestBackend.waitUntil { ConfigStore.getConfig()!!.contains("小微企业") }
    }

    @Test
    fun newVersionShowsTheUpgradeDialogWhoseConfirmOpensTheDownload() {
        // The backend's version raises the upgrade dialog at start. Its positive button leads to
        // an ACTION_VIEW intent for the download URL, which is awaited rather than read at once.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        TestBackend.waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://m.policyapp.example/download/app.apk", intent.dataString)
    }

    @Test
    fun versionUpTo100ShowsNoDialog() {
        // Clears the dialog raised at start so only the two direct calls count. Neither
        // versionCode 100 nor a null bean shows a dialog.
        ShadowDialog.reset()
        home.onCheckVersionSuccess(VersionBean().apply { versionCode = 100 })
        home.onCheckVersionSuccess(null)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun backTwiceExits() {
        // The first back key only toasts the exit hint. The back press after it finishes the
        // activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun weChatCallbackFinishesOnEveryResponse() {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // Even a cancelled send finishes the entry activity.
        entry.onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertTrue(entry.isFinishing)
    }
}
