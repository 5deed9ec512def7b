/*
 * Base of fragments that keep one presenter, built anew each time the fragment's view is created.
 */
package com.fenrarix.client.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates getLayoutId(), then creates the presenter and runs initView() once the view exists.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Null until onViewCreated, so getPresenter returns null before the view exists.
     */
    private var presenter: BasePresenter<*>? = null

    abstract fun getLayoutId(): Int

    abstract fun createPresenter(): BasePresenter<*>

    abstract fun initView()

    fun getPresenter() = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view, such as after coming back from the back stack, makes a fresh presenter
        // that replaces the old one.
        presenter = createPresenter()
        initView()
    }
}
