/*
 * Hosts the room-control settings page as a child fragment inside a FrameLayout made in code.
 */
package com.baijiayun.liveuibase.widgets.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingRoomControlFragment

/**
 * The live room's settings: shows its room-control page.
 */
class SettingDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply {
            // The container's id is saved and reused, so after recreation the restored child finds
            // the same container.
            id = savedInstanceState?.getInt("container_id", View.NO_ID)?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view?.let { outState.putInt("container_id", it.id) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            // Added only on first creation, since the child manager restores its fragment itself.
            // commitNow attaches it at once.
            childFragmentManager.beginTransaction().add(view.id, SettingRoomControlFragment()).commitNow()
        }
    }
}
