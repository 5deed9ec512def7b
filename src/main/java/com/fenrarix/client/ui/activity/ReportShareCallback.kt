package com.fenrarix.client.ui.activity

import com.fenrarix.client.R
import com.fenrarix.client.bean.IndBaseInfo
import com.fenrarix.client.ui.dialog.ShareDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ReportShareCallback internal constructor(private val info: IndBaseInfo, private val listener: ReportShareListener): ShareDialogFragment.ShareChannelListener {
    /**
     * The share image is decoded again from resources on every selection. channel is passed on
     * unchanged with the report's share URL, title and description.
     */
    override fun onShareChannelSelected(channel: Int) {
        val bitmap = NBSBitmapFactoryInstrumentation.decodeResource(listener.activity.resources, R.drawable.image_share_wx)
        com.tencent.b.a.a(listener.activity, info.shareUrl, info.shareTitle, info.shareDesc, bitmap, channel)
    }
}
