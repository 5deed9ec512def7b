/*
 * Loads one page of recommended items for a single followed department or industry and passes the
 * parsed list to the View. The four arguments go to the backend unchanged under snake_case keys,
 * and no failure handler is given to request.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface ConcernRecContract {

    interface View : BaseView {
        fun onGetListSuccess(list: List<DataBean>)
    }

    /** attType 0 is a department, 1 an industry; id is its govId or indId. */
    class Presenter(view: View) : BasePresenter<View>(view) {

        fun loadList(page: Int, attType: Int, id: Int, dataType: Int) =
                request("api/concernRec", mapOf("page" to page, "att_type" to attType, "id" to id, "data_type" to dataType)) {
                    view.onGetListSuccess(it.getJSONArray("data").toJavaList(DataBean::class.java))
                }
    }
}
