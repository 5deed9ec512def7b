/*
 * When a channel is picked, decodes the image_share_wx drawable and hands it, with the detail's
 * share url, title and description and that channel, to a share call. The activity used for both
 * comes from the listener this callback was made with.
 */
package com.fenrarix.client.ui.activity

import com.fenrarix.client.R
import com.fenrarix.client.bean.ArticleDetail
import com.fenrarix.client.ui.dialog.ShareDialog
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ArticleShareCallback internal constructor(private val detail: ArticleDetail, private val listener: ArticleShareListener): ShareDialog.OnShareListener {
    override fun onShare(channel: Int) {
        val bitmap = NBSBitmapFactoryInstrumentation.decodeResource(listener.activity.resources, R.drawable.image_share_wx)
        com.tencent.b.a_2.a(listener.activity, detail.shareUrl, detail.shareTitle, detail.shareDesc, bitmap, channel)
    }
}
