/*
 * When the layout id is not 0, wraps the subclass layout in a FrameLayout with a centred
 * ProgressBar added last, so the spinner draws on top until stopLoadingAnima hides it. Once the
 * view exists, onViewCreated calls init and then initRecyclerView. onDestroyView drops the spinner
 * reference, so a later stopLoadingAnima does nothing.
 */
package com.zennorex.appbase.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * 带加载动画的 Fragment：getLayoutId() 的布局上盖一层加载动画，直到 stopLoadingAnima()。
 * 视图创建后调用 init()、initRecyclerView()
 */
abstract class BaseLaiLoadingFragment : Fragment() {

    private var loadingView: View? = null

    /**
     * 页面布局；为 0 时子类自己实现 onCreateView
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 视图创建后初始化
     */
    open fun init() {}

    open fun initRecyclerView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layout id of 0 gives no view here, so that subclass must override onCreateView, and
        // stopLoadingAnima then has no spinner to hide.
        if (getLayoutId() == 0) {
            return null
        }
        val root = FrameLayout(inflater.context)
        // With attachToRoot set to true, the layout joins root now, before the ProgressBar, which
        // keeps the spinner above it in drawing order.
        inflater.inflate(getLayoutId(), root, true)
        val loading = ProgressBar(inflater.context)
        root.addView(loading, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        loadingView = loading
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingView = null
    }

    /**
     * 数据加载完成，停止加载动画
     */
    fun stopLoadingAnima() {
        loadingView?.visibility = View.GONE
    }

    /**
     * onCreateView 返回的视图，没有时抛出异常
     */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
    }
}
