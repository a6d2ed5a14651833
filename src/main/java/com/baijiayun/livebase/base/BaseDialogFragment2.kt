/*
 * Base for dialog fragments that hold a view binding. onCreateView stores the binding that the
 * subclass builds in initViewBinding and returns its root. onDestroyView clears the binding again,
 * so it never outlives the view. At each onStart, the dialog gets the stored touch-outside flag, a
 * transparent window background and the parameters from generateWindowParams.
 */
package com.baijiayun.livebase.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog of the live room over a view binding: the subclass makes the binding, and may change
 * the window's parameters (generateWindowParams), which are applied at each start.
 */
abstract class BaseDialogFragment2<VB : ViewBinding> : DialogFragment() {
    private var _binding: VB? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws NullPointerException.
     */
    val binding: VB get() = _binding!!
    /**
     * Stored so a value set before the dialog exists is not lost. onStart applies it to the dialog
     * it shows.
     */
    private var canceledOnTouchOutside = true

    abstract fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): VB

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = initViewBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A null result leaves the window's attributes unchanged.
            generateWindowParams()?.let { attributes = it }
        }
    }

    /**
     * The window's parameters, null without a window.
     */
    open fun generateWindowParams(): WindowManager.LayoutParams? = dialog?.window?.attributes

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        canceledOnTouchOutside = cancel
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass has torn down the view, so the fragment keeps no reference to
        // destroyed views.
        _binding = null
    }
}
