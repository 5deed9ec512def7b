/*
 * Lets the user type and submit a suggestion, prefilled from the launching intent's "text" extra.
 * initPage loads that prefill and wires the back and submit clicks. Submit checks the length
 * locally before handing the text to the presenter, which reports back through onSuggestSuccess or
 * onSuggestFail.
 */
package com.fenrarix.client.ui.activity

import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.contract.FeedbackContract
import com.fenrarix.client.util.IntentExtras
import com.fenrarix.client.util.TypeReference
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity<FeedbackContract.FeedbackPresenter, FeedbackContract.FeedbackView>(), View.OnClickListener, FeedbackContract.FeedbackView {

    override fun createPresenter() = FeedbackContract.FeedbackPresenter(this)

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initPage() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        loadSuggestText()
        imgBack.setOnClickListener(this)
        submit.setOnClickListener(this)
    }

    private fun loadSuggestText() {
        val holder = IntentExtras.from(intent.extras)
        // A missing "text" extra falls back to an empty string, so the editor starts blank with
        // the cursor at 0.
        val text = holder.get<String>("text", object : TypeReference<String>(String::class.java) {}.type) ?: ""
        suggest.setText(text)
        // Puts the cursor after the prefilled text so that typing appends to it.
        suggest.setSelection(text.length)
    }

    override fun onClick(v: View?) {
        when (v) {
            imgBack -> onBackPressed()
            submit ->{
                val text = suggest.text.toString()
                // Entries shorter than 10 characters, e.g. 9, only show a toast and never reach
                // the presenter.
                if (text.length < 10) {
                    toast("请认真填写您的意见")
                    return
                }
                mPresenter.suggest(text)
            }
        }
    }

    override fun onSuggestSuccess() {
        toast("感谢您的评论")
        // Success leaves through the back path, while failure keeps the screen open and shows the
        // message.
        onBackPressed()
    }

    override fun onSuggestFail(msg: String) {
        toast(msg)
    }

}
