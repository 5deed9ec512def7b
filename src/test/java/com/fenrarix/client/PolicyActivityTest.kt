/*
 * Checks the policy detail screen against the test backend: its fields and web content, view
 * records, related recommendations, per-user praise and collect, the track dialog and sharing. A
 * policy is opened as its list row would open it. The test navigates the row's route from a home
 * activity, builds the started PolicyActivity and waits until its content layout is visible.
 * Logged-in tests register a token for a mobile number, and the session is cleared after each
 * test. Two tests reach into private fields by reflection: one for a backend handler and one for
 * the share API.
 */
package com.fenrarix.client

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenrarix.client.router.Router
import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.ui.activity.PolicyActivity
import com.tencent.b.a_2
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tendcloud.tenddata.TCAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PolicyActivityTest {
    private val server = TestBackend.start()

    private fun login(mobile: String) {
        server.tokens["t$mobile"] = mobile
        UserSession.session!!.token = "t$mobile"
    }

    // PreferenceStore keeps one store per process, so a token would outlive the test
    @After
    fun logout() = UserSession.session!!.clear()

    /** Opens a policy by the route of its list row, as a tap on the row does. */
    private fun open(id: String): PolicyActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Takes the route from the row JSON that BackendServer.policyRow builds for the policy.
        Router.build(BackendServer.policyRow(server.policy(id)).getString("route")).navigate(home)
        val a = Robolectric.buildActivity(PolicyActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        TestBackend.waitUntil { a.findViewById<View>(R.id.layoutContent).visibility == View.VISIBLE }
        return a
    }

    private fun PolicyActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun PolicyActivity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    private fun PolicyActivity.tap(id: Int) = findViewById<View>(id).performClick()
    /**
     * Reads the policy_id extra of the next started activity, consuming it; null when nothing was
     * started.
     */
    private fun PolicyActivity.started() = shadowOf(this).nextStartedActivity?.getStringExtra("policy_id")

    @Test
    fun detailFillsThePageAndRecordsTheView() {
        login("13800000051")
        val a = open("p1")
        assertEquals("关于小微企业税收优惠的通知", a.text(R.id.policy_title))
        // Theme, document number, written date and publish date are checked as one space-joined
        // string.
        assertEquals("财税 国务〔2023〕11号 2023-02-02 2023-02-03", listOf(R.id.tvTheme, R.id.tvPubWord, R.id.tvWrittenDate, R.id.tvPublishDate).joinToString(" ") { a.text(it) })
        assertEquals("政策原文 征求意见稿", a.text(R.id.originalLabel) + " " + a.text(R.id.alert_policy_original))
        assertEquals("http://m.policyapp.example/policy/p1/content", shadowOf(a.findViewById<View>(R.id.webview) as android.webkit.WebView).lastLoadedUrl)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutTools).visibility)
        // For this policy the draft tool shows its off drawable, and the other three tools show
        // their normal ones.
        assertEquals(listOf(R.drawable.icon_policy_unscramble, R.drawable.icon_policy_draft_off, R.drawable.icon_policy_track, R.drawable.icon_policy_report),
                listOf(R.id.imgPolicyUnscramble, R.id.imgPolicyDraft, R.id.imgPolicyTrack, R.id.imgPolicyReport).map { a.icon(it) })
        a.tap(R.id.layoutPolicyOriginal)
        assertEquals("p7", a.started())

        // a draft: the labels swap, its draft entry opens the draft's route, the report entry is off
        val draft = open("p2")
        assertEquals("征求意见稿 政策原文", draft.text(R.id.originalLabel) + " " + draft.text(R.id.alert_policy_original))
        // On a draft, neither the report tap nor the track tap starts an activity.
        draft.tap(R.id.layoutPolicyReport)
        draft.tap(R.id.layoutPolicyTrack)
        assertNull(draft.started())
        draft.tap(R.id.layoutPolicyOriginal)
        assertEquals("p8", draft.started())
        open("p1")
        // p1 was opened twice but is recorded once, and the order is that of the first views.
        assertEquals(listOf("p1", "p2"), server.records("13800000051", "view"))
    }

    @Test
    fun recommendRowsAreRelatedPoliciesAndOpenTheirRoute() {
        val a = open("p1")
        val list = a.findViewById<RecyclerView>(R.id.lmrv)
        TestBackend.waitUntil { list.adapter!!.itemCount > 0 }
        // Idles 100 ms so the rows are laid out before the children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val titles = (0 until list.childCount).map { (list.getChildAt(it).findViewById<TextView>(R.id.tv_title)).text.toString() }
        assertEquals(listOf("关于数字经济发展规划的通知", "关于医疗器械注册人制度的通知", "关于稳岗补贴申领的通知"), titles)
        list.getChildAt(0).performClick()
        assertEquals("p7", a.started())

        // an answer without a list empties the recommendations
        @Suppress("UNCHECKED_CAST")
        val apis = BackendServer::class.java.getDeclaredField("apis").apply { isAccessible = true }.get(server) as MutableMap<String, BackendServer.Api>
        // Swaps the private apis entry for policyRecommend with a handler that answers null. The
        // finally block restores the original.
        val recommend = apis.put("policyRecommend", BackendServer.Api { null })!!
        try {
            // Reloads through the presenter with the current policy id, so the swapped handler
            // answers.
            a.mPresenter.loadRecommendPolicyList(a.policyId)
            TestBackend.waitUntil { list.adapter!!.itemCount == 0 }
        } finally {
            apis["policyRecommend"] = recommend
        }
    }

    @Test
    fun praiseAndCollectFollowTheBackendPerUser() {
        val mobile = "13800000053"
        login(mobile)
        server.records(mobile, "praise").add("p3")
        val a = open("p3")
        // The seeded praise record shows as praised once the status arrives.
        TestBackend.waitUntil { a.isPraise }
        assertEquals(R.drawable.details_share_zan_hover, a.icon(R.id.imgPraise))
        assertFalse(a.isCollect)
        a.tap(R.id.layoutPraise)
        // The icon stays on right after the tap. It switches off only when the backend has removed
        // the record.
        assertEquals(R.drawable.details_share_zan_hover, a.icon(R.id.imgPraise))
        TestBackend.waitUntil { !a.isPraise }
        assertEquals(R.drawable.details_share_zan, a.icon(R.id.imgPraise))
        assertEquals(listOf<String>(), server.records(mobile, "praise"))
        a.tap(R.id.layoutCollect)
        TestBackend.waitUntil { a.isCollect }
        assertEquals(R.drawable.details_share_sc_hover, a.icon(R.id.imgCollect))
        assertEquals(listOf("p3"), server.records(mobile, "collect"))
        // Both taps were logged as events carrying the policy id.
        assertTrue(TCAgent.EVENTS.containsAll(listOf("policy_unpraise_click|取消政策点赞|{policy_id=p3}", "policy_collect_click|政策收藏|{policy_id=p3}")))
    }

    @Test
    fun loggedOutTapOnlyPromptsAndAFailedAnswerKeepsTheIcon() {
        val a = open("p4")
        // Logged out, a collect tap only shows the login alert: the event count before and after
        // must match.
        val events = TCAgent.EVENTS.size
        a.tap(R.id.layoutCollect)
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { shadowOf(it).message.toString() == "请您先登录" }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(events, TCAgent.EVENTS.size)

        login("13800000054")
        val b = open("p4")
        // The token is removed after opening, so the praise request fails with a toast, and the
        // flag and icon stay unpraised.
        server.tokens.remove("t13800000054")
        b.tap(R.id.layoutPraise)
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "请先登录" }
        assertFalse(b.isPraise)
        assertEquals(R.drawable.details_share_zan, b.icon(R.id.imgPraise))
    }

    @Test
    fun trackIsFetchedOnceAndShownInTheDialog() {
        val a = open("p1")
        a.tap(R.id.layoutPolicyTrack)
        TestBackend.waitUntil { a.supportFragmentManager.findFragmentByTag("dialog") != null }
        val dialog = a.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        val rows = dialog.view as ViewGroup
        // Each track row is date, two spaces, then title.
        assertEquals(listOf("2022-12-23  关于小微企业普惠金融的通知", "2023-02-03  关于小微企业税收优惠的通知", "2023-08-15  关于数字经济发展规划的通知"),
                (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // The second tap shows a new dialog with only an idle and no wait on the backend, since
        // the track fetched the first time is reused.
        a.tap(R.id.layoutPolicyTrack)
        shadowOf(Looper.getMainLooper()).idle()
        val again = a.supportFragmentManager.findFragmentByTag("dialog")
        assertTrue(again != null && again !== dialog)
    }

    @Test
    fun shareSendsTheDetailsPageThroughWeChat() {
        val a = open("p1")
        val sent = mutableListOf<SendMessageToWX.Req>()
        // A proxy IWXAPI records the first argument of every call as a send request.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, _, args -> sent.add(args[0] as SendMessageToWX.Req) }
        // Sets the proxy into the static api field of a_2, so a share lands in the sent list.
        a_2::class.java.getDeclaredField("api").apply { isAccessible = true }.set(null, api)
        a.tap(R.id.layoutShare)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = a.supportFragmentManager.findFragmentByTag("share_dialog") as DialogFragment
        dialog.view!!.findViewById<View>(R.id.tv_share_timeline).performClick()
        val req = sent.single()
        assertEquals(1, req.scene)
        // The shared URL is the policy's page, not the content URL loaded in the web view.
        assertEquals("http://m.policyapp.example/policy/p1", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals("关于小微企业税收优惠的通知 小微企业税收优惠的主要内容与申报条件。", req.message.title + " " + req.message.description)
    }
}
