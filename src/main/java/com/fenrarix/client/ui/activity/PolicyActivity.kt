/*
 * Shows one policy's detail page, chosen by policyId, and lets the user praise, collect and share
 * it and open related pages. initPage sets up the list and click listeners and asks the presenter
 * for the detail. onGetPolicyDetailSuccess then fills the views and requests the recommendation
 * list, plus the praise and collect state when the user is logged in. The presenter answers
 * through the PolicyView callbacks, which update isPraise, isCollect and their icons; onClick
 * reads those flags to pick between the do and undo request. Track data is fetched on the first
 * tap and cached in policyTrackData, so later taps reopen the dialog without a request.
 */
package com.fenrarix.client.ui.activity

import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.fenrarix.client.R
import com.fenrarix.client.bean.PolicyBean
import com.fenrarix.client.bean.PolicyDetailBean
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.adapter.PolicyAdapter
import com.fenrarix.client.ui.contract.PolicyContract
import com.fenrarix.client.ui.dialog.ShareDialog
import com.fenrarix.client.ui.dialog.TrackDialog
import com.fenrarix.client.util.DensityUtil
import com.fenrarix.client.util.DialogCallbacks
import com.fenrarix.client.util.DialogUtil
import com.fenrarix.client.util.EventTracker
import com.fenrarix.client.util.FieldKey
import com.fenrarix.client.util.ItemDividerDecoration
import com.fenrarix.client.widget.BlzkWebView
import com.tencent.b.a_2
import kotlinx.android.synthetic.main.activity_policy.*

class PolicyActivity : BaseActivity<PolicyContract.PolicyPresenter, PolicyContract.PolicyView>(),
        PolicyContract.PolicyView, View.OnClickListener {

    // Every presenter request and tracking event here uses this value, and initPage passes it
    // straight to loadPolicyDetail, so it must be filled before initPage runs; it stays an empty
    // string otherwise.
    @FieldKey("policy_id")
    var policyId: String = ""
    // Changed only by the collect success callbacks, so a failed request leaves both this flag and
    // the icon as they were; it decides whether the next tap collects or uncollects.
    var isCollect = false
    // Same rule as isCollect, for the praise button: only success callbacks change it.
    var isPraise = false
    var adapter: PolicyAdapter? = null
    // Null means the track list has not been loaded yet; the track button checks this before it
    // asks the presenter again.
    var policyTrackData: List<PolicyBean>? = null
    // Kept so ShareChannelListener can read shareUrl, title and summary; until the detail arrives
    // it is null and those reads yield null.
    var policyDetail: PolicyDetailBean? = null

    override fun getLayoutId(): Int = R.layout.activity_policy

    override fun createPresenter(): PolicyContract.PolicyPresenter = PolicyContract.PolicyPresenter(this)

    // Sets up the adapter and its item listener before attaching it to lmrv, then starts the
    // detail request that drives the rest of the page.
    override fun initPage() {
        with(window.decorView) {
            // A plain assignment replaces every flag already on the decor view with the light
            // status bar flag alone.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        adapter = PolicyAdapter(this)
        lmrv.layoutManager = LinearLayoutManager(this)
        adapter?.setRecommendItemListener(RecommendItemListener())
        lmrv.adapter = adapter
        // A 0.33 dp line is converted to pixels by DensityUtil before it is given to the divider.
        val divider = ItemDividerDecoration(this, LinearLayoutManager.VERTICAL, DensityUtil.dpToPx(0.33f), Color.parseColor("#dddddd"))
        lmrv.addItemDecoration(divider)
        mPresenter.loadPolicyDetail(policyId)
        back.setOnClickListener(this)
        layoutPraise.setOnClickListener(this)
        layoutCollect.setOnClickListener(this)
        layoutShare.setOnClickListener(this)
    }

    // Builds a new TrackDialog on each call under the tag "dialog"; the caller supplies the list,
    // either fresh from the presenter or from the cache.
    fun showPolicyTrackDialog(data: List<PolicyBean>) {
        val dialog = TrackDialog(this, data)
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle)
        dialog.show(supportFragmentManager, "dialog")
    }

    // The branches compare the clicked view by identity with the layout's views; any other view is
    // ignored.
    override fun onClick(v: View?) {
        when (v) {
            back -> onBackPressed()
            layoutPraise -> {
                // When the user is not logged in, no request or event is sent; the dialog's
                // confirm button opens the login route and cancel does nothing.
                if (!mPresenter.isLogin()) {
                    DialogUtil.createDialog(this, "请您先登录", "取消", "确定", object : DialogCallbacks.DialogCallback {
                        override fun onConfirm() {
                            Router.build("blzk://page/login").navigate(this@PolicyActivity)
                        }

                        override fun onCancel() {
                        }
                    }).show()
                } else {
                    // The event is sent right after the request starts, so it is recorded whether
                    // or not the request later succeeds.
                    if (isPraise) {
                        mPresenter.unPraisePolicy(policyId)
                        EventTracker.newEvent()
                                .event("policy_unpraise_click")
                                .label("取消政策点赞")
                                .param("policy_id", policyId)
                                .send(this)
                    } else {
                        mPresenter.praisePolicy(policyId)
                        EventTracker.newEvent()
                                .event("policy_praise_click")
                                .label("政策点赞")
                                .param("policy_id", policyId)
                                .send(this)
                    }
                }
            }
            // Same login gate and toggle pattern as praise, driven by isCollect.
            layoutCollect -> {
                if (!mPresenter.isLogin()) {
                    DialogUtil.createDialog(this, "请您先登录", "取消", "确定", object : DialogCallbacks.DialogCallback {
                        override fun onConfirm() {
                            Router.build("blzk://page/login").navigate(this@PolicyActivity)
                        }

                        override fun onCancel() {
                        }
                    }).show()
                } else {
                    if (isCollect) {
                        mPresenter.unCollectPolicy(policyId)
                        EventTracker.newEvent()
                                .event("policy_uncollect_click")
                                .label("取消政策收藏")
                                .param("policy_id", policyId)
                                .send(this)
                    } else {
                        mPresenter.collectPolicy(policyId)
                        EventTracker.newEvent()
                                .event("policy_collect_click")
                                .label("政策收藏")
                                .param("policy_id", policyId)
                                .send(this)
                    }
                }
            }
            // Sharing needs no login; a new ShareDialog is built on each tap and its choice is
            // handled by ShareChannelListener.
            layoutShare -> {
                val dialog = ShareDialog()
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle)
                dialog.setOnShareListener(ShareChannelListener())
                dialog.show(supportFragmentManager, "share_dialog")
                EventTracker.newEvent()
                        .event("policy_share_click")
                        .label("政策分享")
                        .param("policy_id", policyId)
                        .send(this)
            }
        }
    }

    override fun onGetPolicyDetailFail(msg: String) {
        toast(msg)
    }

    // The detail is stored before the views are filled so that sharing can use it. The
    // recommendation list is always requested, but the praise and collect checks run only when
    // logged in; otherwise both flags stay false and the icons keep their defaults.
    override fun onGetPolicyDetailSuccess(detail: PolicyDetailBean?) {
        policyDetail = detail
        fillPolicyDetail(detail)
        layoutContent.visibility = View.VISIBLE
        layoutTools.visibility = View.VISIBLE
        splitTools.visibility = View.VISIBLE
        mPresenter.loadRecommendPolicyList(policyId)
        if (mPresenter.isLogin()) {
            mPresenter.checkPraise(policyId)
            mPresenter.checkCollect(policyId)
        }
    }

    override fun onGetRecommendPolicyListFail(msg: String) {
        toast(msg)
    }

    override fun onGetRecommendPolicyListSuccess(list: List<PolicyBean>?) {
        // A null list becomes an empty list, so the adapter is cleared rather than left with old
        // rows.
        adapter?.setData(list as MutableList<PolicyBean>? ?: mutableListOf())
        adapter?.notifyDataSetChanged()
    }

    // Server answer to checkPraise; the flag and icon are both set from it so the next tap sends
    // the matching request.
    override fun onPolicyIsPraiseSuccess(isPraise: Boolean) {
        this.isPraise = isPraise
        if (isPraise) {
            imgPraise.setImageResource(R.drawable.details_share_zan_hover)
        } else {
            imgPraise.setImageResource(R.drawable.details_share_zan)
        }
    }

    override fun onPolicyIsPraiseFail(msg: String) {
        toast(msg)
    }

    // After a successful praise the flag flips to true, so the next tap sends unPraisePolicy.
    override fun onPolicyPraiseSuccess() {
        isPraise = true
        imgPraise.setImageResource(R.drawable.details_share_zan_hover)
    }

    override fun onUnPraisePolicySuccess() {
        isPraise = false
        imgPraise.setImageResource(R.drawable.details_share_zan)
    }

    override fun onPolicyPraiseFail(msg: String) {
        toast(msg)
    }

    override fun onUnPraisePolicyFail(msg: String) {
        toast(msg)
    }

    // Server answer to checkCollect, applied the same way as the praise check.
    override fun onPolicyIsCollectSuccess(isCollect: Boolean) {
        this.isCollect = isCollect
        if (isCollect) {
            imgCollect.setImageResource(R.drawable.details_share_sc_hover)
        } else {
            imgCollect.setImageResource(R.drawable.details_share_sc)
        }
    }

    override fun onPolicyIsCollectFail(msg: String) {
        toast(msg)
    }

    override fun onPolicyCollectSuccess() {
        isCollect = true
        imgCollect.setImageResource(R.drawable.details_share_sc_hover)
    }

    override fun onUnCollectPolicySuccess() {
        isCollect = false
        imgCollect.setImageResource(R.drawable.details_share_sc)
    }

    override fun onPolicyCollectFail(msg: String) {
        toast(msg)
    }

    override fun onUnCollectPolicyFail(msg: String) {
        toast(msg)
    }

    // A null message shows no toast.
    override fun onGetPolicyTrackFail(msg: String?) {
        msg?.let {
            toast(it)
        }
    }

    // Null data is neither cached nor shown, so the next tap on the track button requests it
    // again.
    override fun onGetPolicyTrackSuccess(data: List<PolicyBean>?) {
        data?.let {
            policyTrackData = it
            showPolicyTrackDialog(it)
        }
    }

    // Fills the header fields and decides which related-page buttons get click listeners; each
    // listener is attached only when the matching flag from the detail is true.
    fun fillPolicyDetail(detail: PolicyDetailBean?) {
        webview.loadUrl(detail?.orgContentUrl)
        detail?.let {
            policy_title.text = it.title
            tvPubAgency.text = it.pubAgency
            tvTheme.text = it.themeMold
            tvPubWord.text = it.pubWord
            tvWrittenDate.text = it.writtenDate
            tvPublishDate.text = it.releaseDate
            // The two labels get opposite texts: with policyType 0, originalLabel gets the first
            // text and alert_policy_original gets the second, and other types swap them.
            originalLabel.text = if (it.policyType == 0) "征求意见稿" else "政策原文"
            alert_policy_original.text = if (it.policyType == 0) "政策原文" else "征求意见稿"
            // These four flags choose each icon's on or off drawable, and policyTrack and
            // policyReport also decide whether their buttons react at all.
            val policyUnscramble: Boolean = it.isUnscramble
            val policyDraft: Boolean = it.isAskAd
            val policyTrack: Boolean = it.isPolicyVein
            val policyReport: Boolean = it.isNews
            // The callback ignores every message it receives.
            webview.setCallback(object : BlzkWebView.JsCallback {
                override fun onCallback(js: String?) {
                }
            })
            webview.loadUrl(it.orgContentUrl)
            imgPolicyUnscramble.setImageResource(if (policyUnscramble) R.drawable.icon_policy_unscramble else R.drawable.icon_policy_unscramble_off)
            imgPolicyDraft.setImageResource(if (policyDraft) R.drawable.icon_policy_draft else R.drawable.icon_policy_draft_off)
            imgPolicyTrack.setImageResource(if (policyTrack) R.drawable.icon_policy_track else R.drawable.icon_policy_track_off)
            imgPolicyReport.setImageResource(if (policyReport) R.drawable.icon_policy_report else R.drawable.icon_policy_report_off)
            // These two buttons always get listeners, even when the route in the detail is null.
            layoutPolicyAtlas.setOnClickListener {
                Router.build(detail?.policyMindRoute).navigate(this@PolicyActivity)
            }
            layoutPolicyUnscramble.setOnClickListener {
                Router.build(detail?.unscrambleRoute).navigate(this@PolicyActivity)
            }
            // Type 0 links to its consultation draft, other types to the original policy text
            if (if (it.policyType == 0) it.isAskAd else it.isOrgPolicy) {
                // When the condition above is false no listener is set, so tapping the button does
                // nothing.
                layoutPolicyOriginal.setOnClickListener { _ ->
                    Router.build(if (it.policyType == 0) it.askAdRoute else it.orgPolicyRoute).navigate(this@PolicyActivity)
                }
            }
            if (policyTrack) {
                layoutPolicyTrack.setOnClickListener {
                    // First tap: start the request, and onGetPolicyTrackSuccess caches and shows
                    // the result. Later taps: show the cached list.
                    if (policyTrackData == null) {
                        mPresenter.loadPolicyTrack(policyId)
                    } else {
                        showPolicyTrackDialog(policyTrackData!!)
                    }
                }
            }
            if (policyReport) {
                // Navigates to the news route from the same detail that filled the page.
                layoutPolicyReport.setOnClickListener { _ ->
                    Router.build(it.newsRoute).navigate(this@PolicyActivity)
                }
            }
        }
    }

    // Opens whatever route the adapter passes for a tapped recommendation; eventName is not used.
    inner class RecommendItemListener : PolicyAdapter.OnItemClickListener {
        override fun onItemClick(url: String?, eventName: String) {
            Router.build(url).navigate(this@PolicyActivity)
        }
    }

    inner class ShareChannelListener : ShareDialog.OnShareListener {
        override fun onShare(channel: Int) {
            // Channels 0, 1 and 2 each decode the same share image and pass the channel number as
            // the last argument to a_2.a, along with the stored detail's share fields; any other
            // channel does nothing.
            when (channel) {
                0 -> {
                    val bitmap = BitmapFactory.decodeResource(resources, R.drawable.image_share_wx)
                    a_2.a(this@PolicyActivity, policyDetail?.shareUrl, policyDetail?.title, policyDetail?.summary, bitmap, 0)
                }
                1 -> {
                    val bitmap = BitmapFactory.decodeResource(resources, R.drawable.image_share_wx)
                    a_2.a(this@PolicyActivity, policyDetail?.shareUrl, policyDetail?.title, policyDetail?.summary, bitmap, 1)
                }
                2 -> {
                    val bitmap = BitmapFactory.decodeResource(resources, R.drawable.image_share_wx)
                    a_2.a(this@PolicyActivity, policyDetail?.shareUrl, policyDetail?.title, policyDetail?.summary, bitmap, 2)
                }
            }
        }
    }
}
