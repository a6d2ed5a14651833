/*
 * Keeps one placeholder item in the fragment's root view for as long as the room's list of active
 * users is empty. onViewCreated subscribes to that list on the main thread until the view
 * lifecycle ends. The placeholder is added when the list is empty and removed when anyone is
 * active, and onDestroyView releases whatever placeholder is left.
 */
package com.baijiayun.liveuibase.panel

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.utils.disposeUntilDestroy
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The live room's main video: the teacher's; while no one is on stage, the placeholder item.
 */
open class BaseMainVideoFragment : BasePadFragment() {
    var placeholderItem: PlaceholderItem? = null
        private set

    override fun getLayoutId() = R.layout.bjy_base_fragment_main_video

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        routerViewModel.liveRoom.speakQueueVM.observableOfActiveUsers.observeOn(AndroidSchedulers.mainThread())
            .disposeUntilDestroy(viewLifecycleOwner)
            .subscribe {
                // The null check keeps repeated empty lists from stacking a second placeholder.
                if (it.isEmpty() && placeholderItem == null) {
                    placeholderItem = PlaceholderItem(view as ViewGroup, routerViewModel).also { item -> view.addView(item.getView()) }
                } else if (it.isNotEmpty()) {
                    placeholderItem?.let { item ->
                        item.onRemove()
                        (view as ViewGroup).removeView(item.getView())
                    }
                    placeholderItem = null
                }
            }
    }

    override fun onDestroyView() {
        // The field must be reset because the fragment can outlive its view, and a leftover
        // reference would stop the next onViewCreated from adding a placeholder.
        placeholderItem?.onRemove()
        placeholderItem = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = BaseMainVideoFragment()
    }
}
