/*
 * Drives the account pages end to end under Robolectric against a TestBackend whose maps the tests
 * read directly. Each test opens a page through the real route table, acts on its views, waits for
 * the backend's answers, then checks the views, the started intents, the stored preferences and
 * the backend's state. A @Before hook logs the session out, and logIn seeds a user straight into
 * backend and session, so each test picks its login state explicitly. Toasts, dialogs, started
 * activities and the main looper's clock are read and moved through Robolectric shadows.
 */
package com.fenrarix.client

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.fenrarix.client.router.Router
import com.fenrarix.client.storage.PreferenceStore
import com.fenrarix.client.storage.PreferenceType
import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.ui.activity.*
import com.fenrarix.client.util.DensityUtil
import com.fenrarix.client.widget.BlzkWebView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import com.tendcloud.tenddata.TCAgent
import server.UserApis
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * The tests write the backend's tokens, users and codes maps to seed data and read them to
     * check results.
     */
    private val server = TestBackend.start()

    /**
     * Skips the login screen: the token "t" plus the mobile is mapped to that mobile and profile
     * and set on the session. For example, 13700000001 gives t13700000001.
     */
    private fun logIn(mobile: String, profile: JSONObject = JSONObject()) {
        server.tokens["t$mobile"] = mobile
        server.users[mobile] = profile
        UserSession.session!!.token = "t$mobile"
    }

    /**
     * Navigates from a blank activity so the route and its query go through Router, and asserts
     * the route reached cls. It then builds cls with that same intent so its extras arrive.
     */
    private fun <T : Activity> open(url: String, cls: Class<T>): T {
        val from = Robolectric.setupActivity(Activity::class.java)
        Router.build(url).navigate(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    /**
     * Reads the USER preferences, where LoginState and SessionUtil keep is_login and mobile.
     */
    private fun pref(key: String, def: Any) = PreferenceStore.getStore().get(PreferenceType.USER, key, def)

    /**
     * Each test starts logged out, whatever the previous test left in the session.
     */
    @Before
    fun loggedOut() = UserSession.session!!.clear()

    @Test
    fun loginChecksInputCountsDownAndStoresTheToken() {
        val a = open("blzk://page/login", LoginActivity::class.java)
        // A ten-digit number is refused at once with a format toast.
        a.type(R.id.phone_number, "1380000000")
        a.click(R.id.getVerifyCode)
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast())
        a.type(R.id.phone_number, "13800000001")
        a.click(R.id.getVerifyCode)
        // An eleven-digit number gets a code, and the button then shows a countdown and stops
        // taking taps.
        TestBackend.waitUntil { a.text(R.id.getVerifyCode) == "59 s" }
        assertFalse(a.findViewById<View>(R.id.getVerifyCode).isClickable)
        // A two-character code is refused at once.
        a.type(R.id.verify_code, "12")
        a.click(R.id.login)
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast())
        // A number that was never sent a code gets the ask-again toast.
        a.type(R.id.phone_number, "13800000002")
        a.type(R.id.verify_code, "1234")
        a.click(R.id.login)
        assertEquals("请重新获取验证码", ShadowToast.getTextOfLatestToast())
        a.type(R.id.phone_number, "13800000001")
        val code = server.codes["13800000001"]!!
        // The wrong code is picked to differ from the real one: 0001 when the backend chose 0000,
        // otherwise 0000.
        a.type(R.id.verify_code, if (code == "0000") "0001" else "0000")
        a.click(R.id.login)
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // After a failed attempt, the login button takes taps again.
        assertTrue(a.findViewById<View>(R.id.login).isClickable)
        a.type(R.id.verify_code, code)
        a.click(R.id.login)
        TestBackend.waitUntil { a.isFinishing }
        // Success stores a token that the backend maps to this mobile, and opens MyInfoActivity
        // with from_login as the string "true".
        assertEquals("13800000001", server.tokens[UserSession.session!!.token])
        val next = shadowOf(a).nextStartedActivity
        assertEquals(MyInfoActivity::class.java.name, next.component!!.className)
        assertEquals("true", next.getStringExtra("from_login"))
        // Login also writes is_login and mobile to the preferences and sets the analytics account.
        assertEquals(true, pref("is_login", false))
        assertEquals("13800000001", pref("mobile", ""))
        assertEquals("13800000001", TCAgent.account)
        // Moving the main looper's clock by 60 s ends the countdown, and the button label returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("获取验证码", a.text(R.id.getVerifyCode))
    }

    @Test
    fun profileLoadsEditsUploadsAndSaves() {
        // Province, city and district ids 11, 1101 and 110108 must show as three names, and sex 0
        // as the first label.
        logIn("13900000001", JSONObject(mapOf("nick" to "老王", "sex" to 0, "provinceId" to 11, "cityId" to 1101, "countryId" to 110108)))
        val a = open("blzk://page/perfect_user_info", MyInfoActivity::class.java)
        TestBackend.waitUntil { a.text(R.id.nickName) == "老王" }
        assertEquals("北京市 北京市 海淀区", a.text(R.id.locCity))
        assertEquals("男", a.text(R.id.sex))

        // The nickname editor is started for a result with max_length as the string 10;
        // receiveResult plays back its returned content.
        a.click(R.id.nickName)
        val edit = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals("昵称", edit.getStringExtra("title"))
        assertEquals("10", edit.getStringExtra("max_length"))
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, Intent().putExtra("content", "小王"))
        assertEquals("小王", a.text(R.id.nickName))

        a.click(R.id.sex)
        // Item 1 of the sex dialog gives the second label.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 1, 1)
        assertEquals("女", a.text(R.id.sex))

        // idle lets the area dialog fragment, tagged dialog, attach before its RecyclerView is
        // read.
        a.click(R.id.locCity)
        shadowOf(Looper.getMainLooper()).idle()
        val rv = a.supportFragmentManager.findFragmentByTag("dialog")!!.view as RecyclerView
        // Each round lays the list out at 1000 by 3000 so its rows exist. It then taps the
        // province, then the city, and finally the first row, since an empty name matches any row.
        for (name in listOf("江苏省", "南京市", "")) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1000, 3000)
            (0 until rv.childCount).map { rv.getChildAt(it) as TextView }.first { name == "" || it.text == name }.performClick()
        }
        val loc = a.text(R.id.locCity)
        assertTrue(loc, loc.startsWith("江苏省 南京市 "))

        // With the three permissions granted, PermissionUtil calls back at once and the picker
        // opens without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        a.click(R.id.ivHeadIcon)
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picked file is sent to the backend, which records a headImgUrl whose file holds the
        // same three bytes.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        TestBackend.waitUntil { server.users["13900000001"]!!.getString("headImgUrl") != null }
        assertArrayEquals(byteArrayOf(1, 2, 3), File(Uri.parse(server.users["13900000001"]!!.getString("headImgUrl")).path).readBytes())

        // Saving closes the page; a second instance then reloads nickname, sex and area from the
        // backend.
        a.click(R.id.myInfoSave)
        TestBackend.waitUntil { a.isFinishing }
        val b = open("blzk://page/perfect_user_info", MyInfoActivity::class.java)
        TestBackend.waitUntil { b.text(R.id.nickName) == "小王" }
        assertEquals("女", b.text(R.id.sex))
        assertEquals(loc, b.text(R.id.locCity))
    }

    @Test
    fun editorReturnsTheTextOnSaveAndCancelsOnBack() {
        // All editor settings come from the route query: height is in dp, and max_length cuts the
        // saved text, so seven characters come back as five.
        val a = open("blzk://page/edit_user_info?title=个性签名&hint=请输入&height=140&text=你好&max_length=5", EditUserInfoActivity::class.java)
        assertEquals("个性签名", a.text(R.id.tvTitle))
        val content = a.findViewById<EditText>(R.id.content)
        assertEquals("请输入", content.hint)
        assertEquals("你好", content.text.toString())
        assertEquals(DensityUtil.dpToPx(140f), content.layoutParams.height)
        content.setText("一二三四五六七")
        a.click(R.id.save)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("一二三四五", shadowOf(a).resultIntent.getStringExtra("content"))

        // Without a query the editor still opens; going back without saving returns
        // RESULT_CANCELED.
        val b = open("blzk://page/edit_user_info", EditUserInfoActivity::class.java)
        b.click(R.id.back)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).resultCode)
    }

    @Test
    fun settingsChecksVersionOpensAboutAndLogsOut() {
        logIn("13700000001")
        val a = open("blzk://page/setting", SettingActivity::class.java)
        // The version check answers asynchronously with a dialog whose message comes from the
        // backend.
        a.click(R.id.layoutCheckVersion)
        TestBackend.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // The about entry starts an activity whose url extra is the about-us address.
        a.click(R.id.layoutAboutMe)
        assertEquals("http://m.policyapp.example/App/AboutUs", shadowOf(a).nextStartedActivity.getStringExtra("url"))

        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.logout).visibility)
        // Logout needs the dialog's positive button. After it, the entry hides, the backend drops
        // the token and both preferences are reset.
        a.click(R.id.logout)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestBackend.waitUntil { a.findViewById<View>(R.id.logout).visibility == View.GONE }
        assertFalse(UserSession.session!!.isLoggedIn())
        assertNull(server.tokens["t13700000001"])
        assertEquals(false, pref("is_login", true))
        assertEquals("", pref("mobile", ""))
    }

    @Test
    fun feedbackNeedsTenCharactersAndIsStored() {
        // Route text prefills the box; this short text is refused with a toast.
        val a = open("blzk://page/feedback?text=没有找到", FeedbackActivity::class.java)
        assertEquals("没有找到", a.text(R.id.suggest))
        a.click(R.id.submit)
        assertEquals("请认真填写您的意见", ShadowToast.getTextOfLatestToast())
        a.type(R.id.suggest, "没有找到想要的政策，希望补充")
        a.click(R.id.submit)
        TestBackend.waitUntil { a.isFinishing }
        assertEquals("感谢您的评论", ShadowToast.getTextOfLatestToast())
        // The backend's FEEDBACK list holds the longer text once the page has finished.
        assertTrue(UserApis.FEEDBACK.any { it.getString("text") == "没有找到想要的政策，希望补充" })
    }

    @Test
    fun webPagesLoadTheirUrlWithTheTokenOnlyWhenLoggedIn() {
        // Logged out, the page loads the route's url with no Authorization header.
        val out = open("blzk://page/webview?url=http://127.0.0.1/a", H5Activity::class.java)
        val outView = shadowOf(out.findViewById<BlzkWebView>(R.id.contentWebView))
        assertEquals("http://127.0.0.1/a", outView.lastLoadedUrl)
        assertFalse(outView.lastAdditionalHttpHeaders.containsKey("Authorization"))
        logIn("13600000001")
        val a = open("blzk://page/webview?url=http://127.0.0.1/a", H5Activity::class.java)
        val web = a.findViewById<BlzkWebView>(R.id.contentWebView)
        // Logged in, the header carries the session token as it stands.
        assertEquals("t13600000001", shadowOf(web).lastAdditionalHttpHeaders["Authorization"])
        // A title from the page's chrome client reaches the title bar through the web view's
        // callback.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "关于我们")
        assertEquals("关于我们", a.text(R.id.tvTitle))
        val full = open("blzk://page/fullscreen_webview?url=http://127.0.0.1/b", FullscreenH5Activity::class.java)
        assertEquals("http://127.0.0.1/b", shadowOf(full.findViewById<BlzkWebView>(R.id.contentWebView)).lastLoadedUrl)
    }

    @Test
    fun mineTabShowsTheUserOrTheLoginEntry() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Selecting the mine tab and idling lets its content build.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_mine
        shadowOf(Looper.getMainLooper()).idle()
        // Logged out, the user row shows the login entry, and tapping it opens LoginActivity.
        assertEquals("登录 / 注册", home.text(R.id.tv_name))
        home.click(R.id.layout_user)
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.click(R.id.tv_feedback)
        assertEquals(FeedbackActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // A new HomeActivity is built after logIn; it then shows the nickname and opens the
        // profile page.
        logIn("13500000001", JSONObject(mapOf("nick" to "小李")))
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().apply {
            TestBackend.waitUntil { text(R.id.tv_name) == "小李" }
            click(R.id.layout_user)
            assertEquals(MyInfoActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
        }
    }
}
