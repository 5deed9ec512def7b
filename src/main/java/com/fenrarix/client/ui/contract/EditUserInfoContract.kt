/*
 * Pairs a view and presenter that add nothing to their base types.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface EditUserInfoContract {

    interface View : BaseView

    class Presenter(view: View) : BasePresenter<View>(view)
}
