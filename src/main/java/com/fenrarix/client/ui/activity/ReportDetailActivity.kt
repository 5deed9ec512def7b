/*
 * Loads one industry report by its id extra through DetailContract's presenter, shows it in the
 * detail layout shared with articles, and keeps it for sharing.
 */
package com.fenrarix.client.ui.activity

import com.fenrarix.client.R
import com.fenrarix.client.bean.IndBaseInfo
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.contract.DetailContract
import com.fenrarix.client.util.FieldKey
import kotlinx.android.synthetic.main.activity_detail.*

/** An industry report: title, industry, text; the share button shares it once it has loaded. */
class ReportDetailActivity : BaseActivity<DetailContract.Presenter, DetailContract.View>(), DetailContract.View {

    // Filled from the id extra in onCreate, before initPage passes it to loadReport.
    @FieldKey("id")
    private var id = ""
    // Null until onGetReportSuccess sets it, and it stays null after a failed load.
    var reportInfo: IndBaseInfo? = null

    override fun getLayoutId() = R.layout.activity_detail

    override fun createPresenter() = DetailContract.Presenter(this)

    override fun initPage() {
        tv_share.setOnClickListener(ReportShareListener(this))
        mPresenter.loadReport(id)
    }

    override fun onGetReportSuccess(info: IndBaseInfo) {
        reportInfo = info
        tv_title.text = info.title
        // The info line shows only the industry name, where the article page shows author and
        // date.
        tv_info.text = info.indName
        tv_content.text = info.content
    }

    override fun onGetDetailFail(msg: String) = toast(msg)
}
