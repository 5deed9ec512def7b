/*
 * Receives callbacks from the WeChat open SDK. onCreate builds the IWXAPI and hands it the
 * launching intent with this activity as handler, and onNewIntent does the same for later intents.
 * Responses reach onResp, which closes the activity, and requests are only logged.
 */
package com.fenrarix.client.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.elvishew.xlog.XLog
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent returning the newest intent before it is handled.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    //接收handleIntent传递的处理结果
    override fun onResp(resp: BaseResp?) {
        when (resp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
            }
        }
        // Runs for every response, whatever errCode, even null.
        finish()
    }

    override fun onReq(req: BaseReq?) {
        // Logs the request type, or null when req is null.
        XLog.d(req?.type)
    }
}
