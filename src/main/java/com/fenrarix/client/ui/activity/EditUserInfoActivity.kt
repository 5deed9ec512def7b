/*
 * Shows one editable text field whose title, hint, starting text, height in dp and length cap come
 * from the five @FieldKey properties. Save returns the edited text under "content" with RESULT_OK.
 * Back goes through onBackPressed, and this code sets no result on that path.
 */
package com.fenrarix.client.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.contract.EditUserInfoContract
import com.fenrarix.client.util.DensityUtil
import com.fenrarix.client.util.FieldKey
import com.fenrarix.client.util.click
import kotlinx.android.synthetic.main.activity_edit_user_info.*

class EditUserInfoActivity : BaseActivity<EditUserInfoContract.Presenter, EditUserInfoContract.View>(), EditUserInfoContract.View {
    override fun createPresenter() = EditUserInfoContract.Presenter(this)

    @FieldKey("title")
    var title: String = "编辑资料"
    @FieldKey("hint")
    var hint: String = ""
    @FieldKey("text")
    var contentText: String = ""
    @FieldKey("height")
    var height: Int = 50
    @FieldKey("max_length")
    var maxLength: Int = 140

    override fun initPage() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        back.click {
            onBackPressed()
        }
        tvTitle.text = title
        content.hint = hint
        content.setText(contentText)

        // The filter is set after setText, so it caps later edits but does not cut starting text
        // that is already longer than maxLength.
        val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        content.filters = filterArray
        // height is in dp: the default 50 becomes 50 dp, converted to pixels for the screen
        // density.
        content.layoutParams.height = DensityUtil.dpToPx(height * 1f)
        save.click {
            val intent = Intent()
            intent.putExtra("content", content.text.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_edit_user_info
}
