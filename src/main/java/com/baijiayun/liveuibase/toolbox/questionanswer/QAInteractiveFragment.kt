/*
 * Hosts a QAInteractiveWindow as this pad fragment's content. The window is built lazily when
 * onCreateView first asks for its view. Once the view exists, the window gets the router view
 * model and touch is switched off.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.baijiayun.liveuibase.base.BasePadFragment
import kotlin.jvm.JvmStatic

class QAInteractiveFragment : BasePadFragment() {
    /**
     * Because this is lazy, the host activity is cast only on first access. It must be an
     * AppCompatActivity by then, or the cast throws.
     */
    private val window by lazy {
        QAInteractiveWindow(
            context = contextReference,
            childFragmentManager = childFragmentManager,
            activity = activity as AppCompatActivity,
            isExpand = false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return window.getView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        window.setViewMode(routerViewModel)
        window.setAllowTouch(false)
    }

    /**
     * The view comes from the window rather than from a layout resource.
     */
    override fun getLayoutId() = 0

    companion object {
        @JvmStatic
        fun newInstance() = QAInteractiveFragment()
    }
}
