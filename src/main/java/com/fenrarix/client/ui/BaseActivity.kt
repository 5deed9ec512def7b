/*
 * Base of the activities: each registers with AppManager from onCreate until onDestroy, and
 * onCreate sets up layout, fields and presenter in a fixed order.
 */
package com.fenrarix.client.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.fenrarix.client.util.AppManager
import com.fenrarix.client.util.injectFieldKeys

/**
 * Shows getLayoutId(), fills the @FieldKey fields from the intent's extras, creates the presenter
 * and then runs initPage().
 */
abstract class BaseActivity<P : Any, V> : AppCompatActivity() {

    /**
     * Assigned in onCreate just before initPage, so reading it from a field initializer or before
     * onCreate throws.
     */
    lateinit var mPresenter: P

    abstract fun getLayoutId(): Int

    abstract fun createPresenter(): P

    abstract fun initPage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.add(this)
        setContentView(getLayoutId())
        // Runs before createPresenter and initPage, so both already see the @FieldKey fields
        // filled from the extras.
        injectFieldKeys(this, intent.extras)
        mPresenter = createPresenter()
        initPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.remove(this)
    }

    fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
