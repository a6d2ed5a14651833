/*
 * Shows an error screen whose layout is data-bound to an ErrorViewModel shared at activity scope,
 * and turns its two buttons into actions on the host activity. onViewCreated sets errorModel and
 * the binding, so onPositive must not run before it or the lateinit field throws. The host
 * activity must implement AsCameraListener. The lazy cast to it runs on first use in onPositive,
 * and a host that doesn't implement it fails there with a ClassCastException.
 */
package com.baijiayun.liveuibase.ascamera.error

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.AsCameraListener
import com.baijiayun.liveuibase.databinding.UibaseFragmentErrorBinding

class ErrorFragment : Fragment() {
    private val listener by lazy {
        activity as AsCameraListener
    }
    private lateinit var errorModel: ErrorViewModel

    /**
     * The binding is attached later in onViewCreated, so only the plain inflated view is returned
     * here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.uibase_fragment_error, container, false)
    }

    /**
     * Passed to the layout as errorFragment, so a blank string hides a view and any text shows it.
     * For example, "" gives GONE and "x" gives VISIBLE.
     */
    fun checkVisibility(content: String): Int {
        return if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // The activity is the owner, so every fragment using this activity scope gets the same
            // ErrorViewModel. The factory runs only when no instance exists yet.
            errorModel = ViewModelProvider(it, BaseViewModelFactory { ErrorViewModel() }).get(ErrorViewModel::class.java)
            DataBindingUtil.bind<UibaseFragmentErrorBinding>(view)?.apply {
                // Without a lifecycle owner, observable fields in the layout would not push later
                // changes to the views.
                lifecycleOwner = this@ErrorFragment
                errorModel = this@ErrorFragment.errorModel
                errorFragment = this@ErrorFragment
            }
            // Consume all touches so they don't reach the views underneath
            view.setOnTouchListener { _, _ -> true }
            // The window background comes from the current theme rather than from the layout XML.
            this.view!!.findViewById<ConstraintLayout>(R.id.base_error_main_container).background = ThemeDataUtil.getCommonWindowBg(context)
        }
    }

    fun onNegative() {
        (activity)?.run {
            finish()
        }
    }

    fun onPositive() {
        // A reconnect, re-enter or conflict handling way all re-enter the room with the same
        // arguments. Finish closes the activity, and anything else, including
        // ERROR_HANDLE_NOTHING, only dismisses the error dialog.
        when (this.errorModel.handlerWay) {
            ErrorType.ERROR_HANDLE_RECONNECT,
            ErrorType.ERROR_HANDLE_REENTER -> listener.reEnterRoom(false, !listener.isReconnect)
            ErrorType.ERROR_HANDLE_CONFILICT -> listener.reEnterRoom(false, !listener.isReconnect)
            ErrorType.ERROR_HANDLE_FINISH -> activity?.run {
                finish()
            }
            else -> listener.dismissErrorDlg()
        }
    }

    /**
     * The value stored in the view model's handlerWay picks the branch onPositive takes.
     */
    enum class ErrorType {
        ERROR_HANDLE_RECONNECT, ERROR_HANDLE_REENTER, ERROR_HANDLE_NOTHING, ERROR_HANDLE_CONFILICT, ERROR_HANDLE_FINISH
    }
}
