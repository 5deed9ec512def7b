/*
 * Splash screen: initPage resets UserSession and runs AppInitializer, then posts a message delayed
 * by 2000 ms. The handler for that message opens the home page and finishes this activity.
 */
package com.fenrarix.client.ui.activity

import android.os.Handler
import android.os.Message
import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.router.Router
import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.StartView
import com.fenrarix.client.util.AppInitializer

class StartActivity : BaseActivity<BasePresenter<StartView>, StartView>(), StartView {
    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * activity, the main thread. Navigating from handleMessage therefore runs on the UI thread.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            Router.build("blzk://page/home").navigate(this@StartActivity)
            // Finishing after navigating keeps the splash out of the back stack, so pressing back
            // from home does not return here.
            finish()
        }
    }

    override fun createPresenter(): BasePresenter<StartView> = BasePresenter(this)
    override fun initPage() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        UserSession.reset()
        AppInitializer.init()
        handler.sendMessageDelayed(handler.obtainMessage(), 2000)
    }

    // Leaving the splash (back) drops the pending message, so home does not open afterwards.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_start
}
