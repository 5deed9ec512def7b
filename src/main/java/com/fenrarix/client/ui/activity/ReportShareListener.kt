/*
 * Click handler for the report detail screen. It opens a ShareDialog wired to a
 * ReportShareCallback only while the activity's reportInfo is non-null. It passes itself so the
 * callback can reach the activity's resources.
 */
package com.fenrarix.client.ui.activity

import android.support.v4.app.DialogFragment
import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.ui.dialog.ShareDialog

internal class ReportShareListener(val activity: ReportDetailActivity): (View) -> Unit {
    override fun invoke(v: View) {
        activity.reportInfo?.let {
            val dialog = ShareDialog()
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle)
            dialog.setOnShareListener(ReportShareCallback(it, this))
            dialog.show(activity.supportFragmentManager, "share_dialog")
        }
    }
}
