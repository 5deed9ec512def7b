/*
 * Click handler for the article detail screen. Once the activity's articleDetail is loaded, it
 * opens a ShareDialog styled with MyDialogStyle and wired to an ArticleShareCallback. A click
 * before that does nothing.
 */
package com.fenrarix.client.ui.activity

import android.support.v4.app.DialogFragment
import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.ui.dialog.ShareDialog

internal class ArticleShareListener(val activity: ArticleDetailActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        val detail = activity.articleDetail
        if (detail != null) {
            val dialog = ShareDialog()
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle)
            dialog.setOnShareListener(ArticleShareCallback(detail, this))
            dialog.show(activity.supportFragmentManager, "share_dialog")
        }
    }
}
