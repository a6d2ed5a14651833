/*
 * Shows a study-room ranking list in a centered dialog, with an empty-state layout when there is
 * no data. Data arrives in two ways: setStudyRankList can store a list before the view exists, and
 * onViewCreated subscribes to the router's StudyRankList subject for later updates. Both paths
 * write lpStudyTimeRanks, and studyRankAdapter pushes that field into the ListView. The
 * subscription lives from onViewCreated until onDestroyView, and the nested adapter turns each
 * LPStudyUserStatus into one row with status, name, duration and rank.
 */
package com.baijiayun.groupclassui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.base.BaseGroupDialogFragment
import com.baijiayun.groupclassui.global.EventKey
import com.baijiayun.groupclassui.global.RouterListener
import com.baijiayun.groupclassui.util.convertTime
import com.baijiayun.livebase.widgets.view.StateTextView
import com.baijiayun.livecore.models.LPStudyUserStatus
import com.baijiayun.liveuibase.base.BaseAdapter
import com.baijiayun.liveuibase.base.ViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StudyRankDialog : BaseGroupDialogFragment() {
    /**
     * Holds the latest list from either setStudyRankList or the subject. It is read in
     * onViewCreated to fill the adapter and set the empty-state visibility.
     */
    private var lpStudyTimeRanks: List<LPStudyUserStatus>? = null
    private var disposableOfTimeRank: Disposable? = null
    private var studyRankAdapter: StudyRankAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.bjysc_dialog_study_rank
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {}
    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here ties the subscription to the view's lifetime, so later emissions never
        // reach requireView() after the view is gone.
        RxUtils.dispose(disposableOfTimeRank)
    }

    override fun onStart() {
        super.onStart()
        // Outside touches do not dismiss the dialog, so the ivClose button is the only dismiss
        // path this class sets up.
        dialog?.setCanceledOnTouchOutside(false)
        val view = view ?: return
        DisplayUtils.setRoundCorner(view, 4f.dp)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context is RouterListener) {
            // The subscription exists only when the host context implements RouterListener.
            // Without it, only the list passed through setStudyRankList is ever shown.
            disposableOfTimeRank = (context as RouterListener).router
                    .getSubjectByKey<ArrayList<LPStudyUserStatus>>(EventKey.StudyRankList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { lpStudyTimeRanks ->
                        if (lpStudyTimeRanks.isNullOrEmpty()) {
                            // For a null or empty emission, only the empty layout is shown. The
                            // stored list and the adapter data are left as they were.
                            requireView().findViewById<View>(R.id.layoutEmpty).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<View>(R.id.layoutEmpty).visibility = View.GONE
                            setStudyRankList(lpStudyTimeRanks)
                            // studyRankAdapter is still null until it is created below. If an
                            // emission arrives before that, the safe call skips the update, but
                            // the stored list is still applied when the adapter is created.
                            studyRankAdapter?.setNewData(this.lpStudyTimeRanks)
                        }
                    }
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { dismissAllowingStateLoss() }
        // Sets the empty-state visibility for a list stored before the view was created.
        if (lpStudyTimeRanks.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.layoutEmpty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.layoutEmpty).visibility = View.GONE
        }
        (requireView().findViewById<View>(R.id.listView) as ListView).divider = DrawableBuilder()
                .solidColor(ContextCompat.getColor(view.context, R.color.base_divider_line_other))
                .build()
        (requireView().findViewById<View>(R.id.listView) as ListView).dividerHeight = 1.dp
        studyRankAdapter = StudyRankAdapter(context)
        (requireView().findViewById<View>(R.id.listView) as ListView).adapter = studyRankAdapter
        // setNewData receives lpStudyTimeRanks, which may be null if nothing was stored yet.
        studyRankAdapter?.setNewData(lpStudyTimeRanks)
    }

    fun setStudyRankList(lpStudyTimeRanks: List<LPStudyUserStatus>) {
        this.lpStudyTimeRanks = lpStudyTimeRanks
    }

    public override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        val context = context
        val screenHeight: Int = if (context != null) {
            DisplayUtils.getScreenHeightPixels(context)
        } else {
            0
        }
        // The height is a fixed fraction of the screen height. For example, a 752 px screen gives
        // 752 * 330 / 376 = 660 px. If there is no context, the height becomes 0.
        windowParams.height = (screenHeight * 330f / 376).toInt()
        windowParams.width = 320.dp
        windowParams.gravity = Gravity.CENTER
    }

    /**
     * The adapter starts with null data, and rows appear only after setNewData.
     */
    class StudyRankAdapter(context: Context?) : BaseAdapter<LPStudyUserStatus>(context, R.layout.bjysc_item_study_rank, null) {
        override fun convert(helper: ViewHolder, item: LPStudyUserStatus, position: Int) {
            var st: String? = null
            // Only users who are neither on leave nor hung up (both flags not 1) get enabled
            // status and duration views. All others are disabled and get the leave text.
            if (item.isLeave != 1 && item.isHangUp != 1) {
                // The enabled state is set in both branches because ListView reuses row views.
                // Skipping it would carry a previous row's state into the next row.
                helper.getConvertView().findViewById<StateTextView>(R.id.tvStudyStatus).isEnabled = true
                helper.getConvertView().findViewById<StateTextView>(R.id.tvStudyDuration).isEnabled = true
                if (1 == item.isActive) {
                    st = if (1 == item.isTutor) { //辅导机
                        mContext.getString(R.string.bjysc_study_room_tutor_status_helping)
                    } else {
                        mContext.getString(R.string.bjysc_study_room_study_seat_up)
                    }
                } else {
                    st = mContext.getString(R.string.bjysc_study_room_study_seat_down)
                }
            } else {
                helper.getConvertView().findViewById<StateTextView>(R.id.tvStudyStatus).isEnabled = false
                helper.getConvertView().findViewById<StateTextView>(R.id.tvStudyDuration).isEnabled = false
                st = mContext.getString(R.string.bjysc_study_room_study_seat_leave)
            }
            helper.getConvertView().findViewById<StateTextView>(R.id.tvStudyStatus).text = st
            helper.getConvertView().findViewById<TextView>(R.id.tvStudyUserName).text = item.userName
            helper.getConvertView().findViewById<StateTextView>(R.id.tvStudyDuration).text = convertTime(item.duration)
            // Ranks 1 to 3 get a badge drawable with empty text, and every other rank shows its
            // number. The else branch clears the background so that a reused row does not keep an
            // old badge.
            when (item.rank) {
                1 -> {
                    helper.getConvertView().findViewById<TextView>(R.id.tvRank).setBackgroundResource(R.drawable.uibase_ic_study_rank_1)
                    helper.getConvertView().findViewById<TextView>(R.id.tvRank).text = ""
                }
                2 -> {
                    helper.getConvertView().findViewById<TextView>(R.id.tvRank).setBackgroundResource(R.drawable.uibase_ic_study_rank_2)
                    helper.getConvertView().findViewById<TextView>(R.id.tvRank).text = ""
                }
                3 -> {
                    helper.getConvertView().findViewById<TextView>(R.id.tvRank).setBackgroundResource(R.drawable.uibase_ic_study_rank_3)
                    helper.getConvertView().findViewById<TextView>(R.id.tvRank).text = ""
                }
                else -> {
                    helper.getConvertView().findViewById<TextView>(R.id.tvRank).background = null
                    helper.getConvertView().findViewById<TextView>(R.id.tvRank).text = item.rank.toString()
                }
            }
        }
    }
}
