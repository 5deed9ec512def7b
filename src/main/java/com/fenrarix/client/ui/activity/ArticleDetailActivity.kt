/*
 * Loads one article by its id extra through DetailContract's presenter, shows it in the detail
 * layout, and keeps the loaded detail for sharing.
 */
package com.fenrarix.client.ui.activity

import com.fenrarix.client.R
import com.fenrarix.client.bean.ArticleDetail
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.contract.DetailContract
import com.fenrarix.client.util.FieldKey
import kotlinx.android.synthetic.main.activity_detail.*

/** An article: title, author and date, text; the share button shares it once it has loaded. */
class ArticleDetailActivity : BaseActivity<DetailContract.Presenter, DetailContract.View>(), DetailContract.View {

    // Filled from the id extra by injectFieldKeys in onCreate, which runs before initPage calls
    // loadArticle.
    @FieldKey("id")
    private var id = ""
    // Null until onGetArticleSuccess sets it, and it stays null after a failed load.
    var articleDetail: ArticleDetail? = null

    override fun getLayoutId() = R.layout.activity_detail

    override fun createPresenter() = DetailContract.Presenter(this)

    override fun initPage() {
        tv_share.setOnClickListener(ArticleShareListener(this))
        mPresenter.loadArticle(id)
    }

    override fun onGetArticleSuccess(detail: ArticleDetail) {
        articleDetail = detail
        tv_title.text = detail.title
        tv_info.text = "${detail.author}  ${detail.releaseDate}"
        tv_content.text = detail.content
    }

    // A failure only shows a toast; the views keep whatever the layout gave them.
    override fun onGetDetailFail(msg: String) = toast(msg)
}
