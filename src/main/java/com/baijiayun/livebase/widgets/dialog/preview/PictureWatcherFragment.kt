package com.baijiayun.livebase.widgets.dialog.preview

import android.os.Bundle

/**
 * The pictures of a list, from the one at index, in a dialog of the given style.
 */
class PictureWatcherFragment : ChatPictureViewFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, requireArguments().getInt("style"))
    }

    companion object {
        /**
         * @param isTeacherOrAssistant shows the button that saves a picture to the courseware
         */
        fun newInstance(urls: ArrayList<String>, index: Int, isTeacherOrAssistant: Boolean, whiteboardUrl: String?, styleRes: Int) =
            PictureWatcherFragment().apply {
                arguments = ChatPictureViewFragment.newInstance(urls, index, isTeacherOrAssistant).arguments!!.apply { putInt("style", styleRes) }
            }
    }
}
