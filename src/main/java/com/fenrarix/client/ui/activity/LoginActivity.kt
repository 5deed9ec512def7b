/*
 * Logs in with a phone number and a verification code, with a countdown before a code can be
 * requested again. Requesting a code records the number and calls the presenter. On success, the
 * returned duration seeds a Handler countdown that ticks once a second and locks the request
 * button. Login checks the number, the code length and that the number matches the one the code
 * was sent for, then disables the button until the presenter answers. Success stores the login
 * state and mobile, reports to TCAgent, and may open profile completion.
 */
package com.fenrarix.client.ui.activity

import android.os.Handler
import android.os.Message
import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.contract.LoginContract
import com.fenrarix.client.util.LoginState
import com.fenrarix.client.util.SessionUtil
import com.elvishew.xlog.XLog
import com.tendcloud.tenddata.TCAgent
import com.tendcloud.tenddata.TDAccount
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginContract.LoginPresenter, LoginContract.LoginView>(), View.OnClickListener, LoginContract.LoginView {

    companion object {
        const val MSG_COUNT_DOWN = 0x10
        const val VERIFY_STATE_NORMAL = 0x11
        const val VERIFY_STATE_TIMER = 0x12
    }

    // Seconds left in the countdown; onGetVerifyCodeSuccess overwrites it before each countdown
    // starts.
    var count_down_length = 60
    // While the state is VERIFY_STATE_TIMER, onClick ignores taps on getVerifyCode even if they
    // get through.
    var verifyState = VERIFY_STATE_NORMAL
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                MSG_COUNT_DOWN -> {
                    // The count drops before it is checked: a duration of 60 first shows "59 s",
                    // and the button resets about 59 seconds later when the count reaches 0. A
                    // duration of 1 or less resets at once.
                    count_down_length--
                    if (count_down_length > 0) {
                        sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000)
                        getVerifyCode.text = "${count_down_length} s"
                        verifyState = VERIFY_STATE_TIMER
                        getVerifyCode.isClickable = false
                    } else {
                        getVerifyCode.setText(R.string.text_get_verify_code)
                        verifyState = VERIFY_STATE_NORMAL
                        getVerifyCode.isClickable = true
                    }
                }
            }
        }
    }
    // Holds the number the latest code was requested for; login is refused if the typed number
    // differs, e.g. after it was edited.
    var reqCodeMobile = ""

    override fun createPresenter() = LoginContract.LoginPresenter(this)

    override fun getLayoutId() = R.layout.activity_login

    override fun initPage() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        getVerifyCode.setOnClickListener(this)
        back.setOnClickListener(this)
        login.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            back -> onBackPressed()
            getVerifyCode -> {
                if (verifyState == VERIFY_STATE_NORMAL) {
                    val mobile = phone_number.text.toString()
                    // Only the length is checked, so any 11-character input passes.
                    if (mobile.length != 11) {
                        toast("手机号格式错误")
                        return
                    }
                    reqCodeMobile = mobile
                    mPresenter.requestVerifyCode(mobile)
                }
            }
            login -> {
                val mobile = phone_number.text.toString()
                val verify = verify_code.text.toString()
                when {
                    mobile.length != 11 -> {
                        toast("手机号格式错误")
                        return
                    }
                    verify.length != 4 -> {
                        toast("验证码输入有误")
                        return
                    }
                    mobile != reqCodeMobile -> {
                        toast("请重新获取验证码")
                        return
                    }
                }
                // Blocks repeat submits; only onLoginFail enables the button again, because
                // success finishes the activity.
                login.isClickable = false
                mPresenter.login(mobile, verify)
            }
        }
    }

    override fun onGetVerifyCodeSuccess(duration: Int) {
        XLog.d("duration is $duration")
        count_down_length = duration
        handler.sendEmptyMessage(MSG_COUNT_DOWN)
    }

    override fun onGetVerifyCodeFail(msg: String) {
        XLog.d(msg)
    }

    override fun onLoginFail(msg: String) {
        toast(msg)
        login.isClickable = true
    }

    override fun onLoginSuccess(mobile: String, perfect: Boolean) {
        toast("登录成功")
        if (!perfect) {
            // Navigation starts before finish() at the end of this method.
            Router.build("blzk://page/perfect_user_info?from_login=true").navigate(this)
        }
        LoginState.setLogin(true)
        SessionUtil.saveMobile(mobile)
        TCAgent.onLogin(mobile,TDAccount.AccountType.REGISTERED,mobile)
        finish()
    }

    override fun onDestroy() {
        // Drops pending countdown messages so that none reach the views after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
