/*
 * Share callback for report details. When a channel is picked in the ShareDialog, it decodes the
 * image_share_wx drawable through NBSBitmapFactoryInstrumentation. It passes that bitmap to
 * com.tencent.b.a_2.a, together with the activity, the report's share URL, title and description,
 * and the chosen channel.
 */
package com.fenrarix.client.ui.activity

import com.fenrarix.client.R
import com.fenrarix.client.bean.IndBaseInfo
import com.fenrarix.client.ui.dialog.ShareDialog
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ReportShareCallback internal constructor(private val info: IndBaseInfo, private val listener: ReportShareListener): ShareDialog.OnShareListener {
    override fun onShare(channel: Int) {
        val bitmap = NBSBitmapFactoryInstrumentation.decodeResource(listener.activity.resources, R.drawable.image_share_wx)
        com.tencent.b.a_2.a(listener.activity, info.shareUrl, info.shareTitle, info.shareDesc, bitmap, channel)
    }
}
