package com.baijiayun.liveuibase.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * A panel of the live room screen: its layout, and the room activity's RouterViewModel.
 */
abstract class BasePadFragment : Fragment() {
    lateinit var contextReference: Context

    val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(requireActivity()).get(RouterViewModel::class.java)
    }

    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contextReference = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
        observeActions()
    }

    /**
     * Fills the panel's views, once they exist.
     */
    open fun init(view: View) {}

    /**
     * Observes the RouterViewModel, after init.
     */
    open fun observeActions() {}

    /**
     * Shows the dialog unless it is showing already (a dialog may be kept and shown again).
     */
    fun showDialogFragment(dialogFragment: DialogFragment) {
        if (!dialogFragment.isAdded) {
            dialogFragment.show(childFragmentManager, dialogFragment.javaClass.simpleName)
        }
    }
}
