package com.baijiayun.liveuibase.ppt

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPDocModel
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel
import com.baijiayun.livecore.viewmodels.impl.PPTVM

/**
 * The room's courseware and whiteboard area, shared by the screens of one room: it follows the
 * room's PPT view model and names the page shown (the slides themselves are not drawn here).
 */
class PPTView(context: Context, liveRoom: LiveRoom) : FrameLayout(context), PPTVM.LPPPTFragmentInterface {
    private val pageTv = TextView(context).apply { setTextColor(Color.GRAY) }
    private var docList: List<LPDocModel> = emptyList()
    val pptVM: PPTVM

    init {
        addView(pageTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        pptVM = liveRoom.newPPTVM(this)
    }

    fun setPPTBackground(drawable: Drawable) {
        background = drawable
    }

    override fun initDocList(docList: List<LPDocModel>) {
        this.docList = docList
    }

    override fun updatePCPage(model: LPResRoomPageChangeModel, isFromCache: Boolean) {
        pageTv.text = "${model.docId} · ${model.page + 1}"
    }

    override fun setMaxPage(maxPage: Int) {}

    override fun updatePage(docPageIndex: Int, isFromCache: Boolean, isFromServer: Boolean) {
        docList.getOrNull(docPageIndex)?.let { pageTv.text = "${it.docId} · ${it.page + 1}" }
    }
}
