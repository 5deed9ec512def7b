/*
 * Lists the departments and industries the user follows, refreshed each time the tab resumes, and
 * routes each row to its recommendation page. onResume asks the presenter for the followed list;
 * onGetInfoSuccess clears the container and adds one row per entry, departments first.
 */
package com.fenrarix.client.ui.fragment

import android.net.Uri
import android.widget.TextView
import com.fenrarix.client.R
import com.fenrarix.client.bean.AttentionInfoBean
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseFragment
import com.fenrarix.client.ui.contract.AddConcernContract
import com.fenrarix.client.util.click
import kotlinx.android.synthetic.main.fragment_concern.*

/** The Concern tab: the user's followed departments and industries, and an entry to add concerns. */
class ConcernFragment : BaseFragment(), AddConcernContract.View {

    companion object {
        fun newInstance() = ConcernFragment()
    }

    override fun getLayoutId() = R.layout.fragment_concern

    override fun createPresenter() = AddConcernContract.Presenter(this)

    override fun initView() {
        tv_add_concern.click { Router.build("blzk://page/add_concern").navigate(this) }
    }

    override fun onResume() {
        super.onResume()
        (getPresenter() as AddConcernContract.Presenter).loadFollowed()
    }

    override fun onGetInfoSuccess(bean: AttentionInfoBean?) {
        // Clearing first keeps rows from piling up across resumes; a null bean, which loadFollowed
        // gives on failure, leaves the list empty.
        ll_concern.removeAllViews()
        bean?.gov?.forEach { addRow(0, it.govId, it.govName) }
        bean?.ind?.forEach { addRow(1, it.indId, it.indName) }
    }

    private fun addRow(attType: Int, id: Int, name: String) {
        val row = layoutInflater.inflate(R.layout.item_concern, ll_concern, false) as TextView
        row.text = name
        // Uri.encode keeps a name with spaces or & from breaking the query string.
        row.click { Router.build("blzk://page/concern_rec?att_type=$attType&id=$id&title=${Uri.encode(name)}").navigate(this) }
        ll_concern.addView(row)
    }
}
