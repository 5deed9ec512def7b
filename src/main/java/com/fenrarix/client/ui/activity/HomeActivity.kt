/*
 * Hosts the three main tabs in a ViewPager driven by a bottom navigation bar, and on start asks
 * the presenter for the remote config and a version check. Selecting a tab resets every icon to
 * its plain drawable, sends a tracking event, then moves the pager and highlights the chosen item.
 * A config result is stored as a JSON string, and a version result may open an upgrade dialog.
 * Back presses pass through ExitUtil before the whole app exits.
 */
package com.fenrarix.client.ui.activity

import android.content.Intent
import android.net.Uri
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.view.KeyEvent
import com.alibaba.fastjson.JSON
import com.fenrarix.client.R
import com.fenrarix.client.bean.Config
import com.fenrarix.client.bean.VersionBean
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.adapter.HomePagerAdapter
import com.fenrarix.client.ui.contract.HomeContract
import com.fenrarix.client.ui.fragment.ConcernFragment
import com.fenrarix.client.ui.fragment.IndexFragment
import com.fenrarix.client.ui.fragment.MineFragment
import com.fenrarix.client.util.AppManager
import com.fenrarix.client.util.DialogCallbacks
import com.fenrarix.client.util.DialogUtil
import com.fenrarix.client.util.ExitUtil
import com.fenrarix.client.util.EventTracker
import com.fenrarix.client.util.ConfigStore
import com.tencent.b.a_2
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity<HomeContract.HomePresenter, HomeContract.HomeView>(), HomeContract.HomeView {

    override fun createPresenter() = HomeContract.HomePresenter(this)

    override fun getLayoutId() = R.layout.activity_home

    override fun initPage() {
        setupBottomNavigation()
        setupViewPager()
        // Paired with a_2.b in onDestroy.
        a_2.a(this)
        requestConfig()
        requestVersionCheck()
    }

    override fun onDestroy() {
        super.onDestroy()
        a_2.b(this)
    }

    private fun setupBottomNavigation() {
        // Clearing the tint lets the drawables set on the items show their own colours.
        navigation.itemIconTintList = null
        // Starts with the home item highlighted, which matches pager page 0.
        navigation.menu.findItem(R.id.navigation_index).setIcon(R.drawable.label_bar_home_hover)
        navigation.setOnNavigationItemSelectedListener(navigationListener)
    }

    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener {
        // All icons are reset first, so only the item handled in the when below ends up
        // highlighted.
        updateNavigationIcons()
        EventTracker.newEvent().event("home_bottomnavigation_click").label("首页底部Tab点击").param("position", it.title.toString()).send(this)
        when (it.itemId) {
            R.id.navigation_index -> {
                // Menu ids map to pages 0, 1 and 2 in the order of the fragments list in
                // setupViewPager; any other id returns false and the selection is not accepted.
                vp_content.currentItem = 0
                it.setIcon(R.drawable.label_bar_home_hover)
            }
            R.id.navigation_concern -> {
                vp_content.currentItem = 1
                it.setIcon(R.drawable.label_bar_follow_hover)
            }
            R.id.navigation_mine -> {
                vp_content.currentItem = 2
                it.setIcon(R.drawable.label_bar_my_hover)
            }
            else -> return@OnNavigationItemSelectedListener false
        }
        return@OnNavigationItemSelectedListener true
    }

    private fun setupViewPager() {
        val fragments = arrayListOf<Fragment>(IndexFragment.newInstance(), ConcernFragment.newInstance(), MineFragment.newInstance())
        val homePagerAdapter = HomePagerAdapter(supportFragmentManager)
        homePagerAdapter.setFragments(fragments)
        // With three pages, a limit of 3 keeps every fragment alive when the user switches tabs.
        vp_content.offscreenPageLimit = 3
        vp_content.adapter = homePagerAdapter
    }

    // The back key is consumed here and routed to onBackPressed, so the default key handling never
    // runs for it.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) = when (keyCode) {
        KeyEvent.KEYCODE_BACK -> {
            onBackPressed()
            true
        }
        else -> super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The app exits only when ExitUtil.isConfirmed() returns true; otherwise a toast is shown
        // and the screen stays.
        if (ExitUtil.isConfirmed()) AppManager.exitApp() else toast("再按一次返回键退出")
    }

    private fun updateNavigationIcons() {
        navigation.menu.findItem(R.id.navigation_index).setIcon(R.drawable.label_bar_home)
        navigation.menu.findItem(R.id.navigation_concern).setIcon(R.drawable.label_bar_follow)
        navigation.menu.findItem(R.id.navigation_mine).setIcon(R.drawable.label_bar_my)
    }

    private fun requestConfig() {
        mPresenter.loadConfig()
    }

    private fun requestVersionCheck() {
        mPresenter.checkVersion()
    }

    override fun onGetConfigSuccess(config: Config) {
        // The config is stored as a JSON string rather than as the object.
        ConfigStore.saveConfig(JSON.toJSONString(config))
    }

    override fun onCheckVersionSuccess(bean: VersionBean?) {
        // A dialog appears only for a non-null bean whose versionCode is above 100; a null bean or
        // a versionCode of 99 shows nothing.
        if (bean != null && bean.versionCode > 100) {
            DialogUtil.createDialog(this, "message", "取消", "确定升级", object : DialogCallbacks.DialogCallback {
                override fun onCancel() {
                    // Cancelling an update flagged isMustUp ends the process; for any other update
                    // nothing further happens here.
                    if (bean.isMustUp) {
                        System.exit(0)
                    }
                }

                override fun onConfirm() {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Confirming hands downloadUrl to whichever app handles ACTION_VIEW for that
                    // URI.
                    intent.data = Uri.parse(bean.downloadUrl)
                    startActivity(intent)
                }

            }).show()
        }
    }


}
