/*
 * Lets the user type or pick a search term, then opens the search result page for it. initPage
 * sets up the back button, a two-entry spinner whose position is kept in type, and the text field
 * with its clear and search controls. It then requests hot words, which the presenter returns
 * through onGetHotSuccess. Typed searches, hot words and history entries all end in search, which
 * checks the term, may record it in SearchHistory and routes with the term and a type. onResume
 * rebuilds the history list from SearchHistory each time the screen is shown.
 */
package com.fenrarix.client.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenrarix.client.R
import com.fenrarix.client.bean.Config
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.contract.SearchContract
import com.fenrarix.client.util.ConfigStore
import com.fenrarix.client.util.DensityUtil
import com.fenrarix.client.util.SearchHistory
import com.fenrarix.client.util.SimpleTextWatcher
import com.fenrarix.client.util.click
import com.jumei.list.view.AutoChangeLineView
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity<SearchContract.SearchPresenter, SearchContract.SearchView>(), SearchContract.SearchView {
    override fun createPresenter(): SearchContract.SearchPresenter = SearchContract.SearchPresenter(this)

    override fun initPage() {
        initSystemUi()
        initSpinner()
        initSearchViews()
        mPresenter.getHotWords()
    }

    private fun initSystemUi() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        iv_back.click {
            finish()
        }
    }

    // Spinner position: 0 for the first entry, 1 for the second. search reads it only for typed
    // searches.
    var type = 0
    private fun initSpinner() {
        val spinnerAdapter = ArrayAdapter<String>(this, R.layout.view_spinner_item, listOf("政策查询", "发文字号"))
        spinnerAdapter.setDropDownViewResource(R.layout.view_spinner_dropdown_item)
        asp.adapter = spinnerAdapter
        asp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                type = position
            }

        }
    }

    private fun initSearchViews() {
        // Shows the delete icon only while the field holds text.
        et_search.addTextChangedListener(object:SimpleTextWatcher(){
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    if (it.isNotEmpty()){
                        iv_delete.visibility  = View.VISIBLE
                    }else{
                        iv_delete.visibility = View.GONE
                    }
                }
            }
        })
        // Only the keyboard's search action is consumed here. Returning false for any other action
        // leaves it to default handling.
        et_search.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(mPresenter.getKeyword(et_search), true)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        iv_delete.click {
            et_search.editableText.clear()
        }
        iv_search.click {
            search(mPresenter.getKeyword(et_search), true)
        }
        // Prefills the field with the configured hot text and puts the cursor at its end. If
        // parsing yields null, the field is left as it is.
        val config = JSON.parseObject(ConfigStore.getConfig(), Config::class.java)
        config?.let {
            et_search.setText(it.searchHotText)
            et_search.setSelection(it.searchHotText.length)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun onResume() {
        super.onResume()
        val history = SearchHistory.getAll()
        if (history.isEmpty()) {
            ll_history.visibility = View.GONE
        } else {
            ll_history.visibility = View.VISIBLE
            // Clearing first keeps repeated resumes from stacking duplicate rows.
            ll_history_container.removeAllViews()
            history.forEach {
                ll_history_container.addView(createHistoryItem(it))
            }
        }
    }

    // Shared listener handed to the hot word view. A tapped word searches like a history entry,
    // with isSaveHistory false.
    val callBack = object : AutoChangeLineView.OnItemClickListener {
        override fun onItemClick(str: String) {
            search(str, false)
        }

    }

    override fun onGetHotSuccess(hots: List<String>) {
        aclv.setData(hots, callBack)
    }

    private fun search(s: String, isSaveHistory: Boolean) {
        if (TextUtils.isEmpty(s)) {
            toast("搜索关键字不能为空")
            return
        }
        // This reads as (isSaveHistory && type == 0) || !isSaveHistory. Taps on hot words or
        // history are always recorded, but typed searches are recorded only when the first spinner
        // entry is chosen. For example, a typed term with type 1 is not saved.
        if (isSaveHistory&&type==0||!isSaveHistory) {
            SearchHistory.add(s)
        }
        et_search.setText(s)
        et_search.setSelection(s.length)
        val extras = Bundle()
        extras.putString("key", s)
        // Typed searches carry the spinner position, while tapped words always go as type 0.
        if (isSaveHistory) {
            extras.putInt("type", type)
        }else{
            extras.putInt("type", 0)
        }
        Router.build("blzk://page/search_result").with(extras).navigate(this)
    }

    private fun createHistoryItem(word: String): TextView {
        val tv = TextView(this)
        tv.text = word
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        tv.setTextColor(Color.parseColor("#666666"))
        // Each row is full width and 40 dp tall, converted to pixels by DensityUtil.
        tv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(40.0f))
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.click {
            search(word, false)
        }
        return tv
    }
}
