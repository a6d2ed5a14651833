/*
 * Shows a bottom-sheet dialog that lists the users online in the live room, page by page, with
 * role labels, device icons and speaking-state and speak-control buttons. The adapter reads each
 * row by position from OnlineUserViewModel. Scrolling to the last row sets isLoading, which
 * appends a spinner row and asks the view model for the next page. Any emission of the user list,
 * the notify list or RouterViewModel.timeOutStart clears isLoading and redraws every row.
 * RouterViewModel is scoped to the activity, so its live room and invitingUserIds are shared with
 * other screens of that activity, and the adapter must not be created before the view binding
 * exists because its init block reads binding.recyclerView.
 */
package com.baijiayun.liveshow.ui.user

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPMediaModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPadUserListBinding
import com.baijiayun.liveshow.ui.databinding.BjyShowLayoutItemUserBinding
import com.baijiayun.liveuibase.user.OnlineUserViewModel
import com.baijiayun.liveuibase.utils.ColorUtil
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.utils.isGroupAuthInParentRoom
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class LiveShowUserFragment : BaseDialogFragment2<BjyShowFragmentPadUserListBinding>() {

    companion object {
        /**
         * The bundle is left empty, so every instance is configured only through the
         * activity-scoped view models.
         */
        fun newInstance(): LiveShowUserFragment {
            val bundle = Bundle()

            val fragment = LiveShowUserFragment()
            fragment.arguments = bundle

            return fragment
        }


        /**
         * VIEW_TYPE_LOADING marks the single trailing spinner row that exists only while isLoading
         * is true; every other row uses VIEW_TYPE_USER.
         */
        private const val VIEW_TYPE_USER = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    /**
     * Uses the activity's ViewModelStore, so the factory runs only when no RouterViewModel exists
     * there yet, and activity!! throws if the fragment is detached.
     */
    private val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(activity!!, BaseViewModelFactory { RouterViewModel() }).get(RouterViewModel::class.java)
    }

    /**
     * Built from routerViewModel.liveRoom, so first access also creates or fetches the router view
     * model; an existing activity-scoped instance is reused as is.
     */
    private val onlineUserViewModel: OnlineUserViewModel by lazy {
        ViewModelProvider(activity!!, BaseViewModelFactory { OnlineUserViewModel(routerViewModel.liveRoom) }).get(OnlineUserViewModel::class.java)
    }

    /**
     * True from the moment a page is requested until the next list or timeout emission; while
     * true, the adapter reports one extra row and ignores further scroll triggers.
     */
    private var isLoading = false

    private val onlineUserAdapter by lazy {
        OnlineUserAdapter()
    }

    /**
     * Pins the dialog to the bottom at full width, with no dim, and two thirds of the screen
     * height, for example 1920 px × 0.667 = 1280.64, truncated to 1280 px.
     */
    override fun generateWindowParams(): WindowManager.LayoutParams? {
        val windowParams = super.generateWindowParams()
        windowParams?.apply {
            windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
            dimAmount = 0f
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = (DisplayUtils.getScreenHeightPixels(binding.root.context) * 0.667f).toInt()
            gravity = Gravity.BOTTOM
        }
        return windowParams
    }

    override fun onStart() {
        super.onStart()
        // By onStart the dialog window exists, so its background can be replaced with a
        // theme-coloured rectangle whose top corners are rounded by 16 dp.
        dialog?.window?.setBackgroundDrawable(
                DrawableBuilder()
                        .rectangle()
                        .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color))
                        .topLeftRadius(16.dp)
                        .topRightRadius(16.dp)
                        .build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both list observers do the same work: dropping isLoading removes the spinner row, and a
        // full refresh rebinds every row against the new data.
        onlineUserViewModel.onlineUserList.observe(this) {
            isLoading = false
            onlineUserAdapter.notifyDataSetChanged()
        }
        onlineUserViewModel.notifyUserList.observe(this) {
            isLoading = false
            onlineUserAdapter.notifyDataSetChanged()
        }
        // The scroll listener casts to LinearLayoutWrapManager, so switching to another layout
        // manager class would make that cast throw.
        binding.recyclerView.layoutManager = LinearLayoutWrapManager(context)
        binding.recyclerView.adapter = onlineUserAdapter
        binding.closeIv.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The adapter emits timeOutStart when an invite is sent or cancelled, and this observer
        // redraws the rows so the button text follows invitingUserIds.
        routerViewModel.timeOutStart.observe(this) {
            isLoading = false
            onlineUserAdapter.notifyDataSetChanged()
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = BjyShowFragmentPadUserListBinding.inflate(inflater, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Receives the clicked row view and the adapter position captured when that row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    inner class OnlineUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Registers the paging trigger on the fragment's RecyclerView, which is why the adapter
         * may only be built after the binding is inflated.
         */
        init {
            // Load the next page once the list is scrolled down to its last item
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls can request a page; upward scrolls and layout passes
                    // with dy of 0 are ignored.
                    if (dy > 0) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutWrapManager
                        totalItemCount = layoutManager.itemCount
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        // Example: with 20 users and no load pending, the last index is 19, so
                        // seeing row 19 sets isLoading, requests more and raises the count to 21,
                        // with the spinner at index 20.
                        if (!isLoading && lastVisibleItem == itemCount - 1) {
                            isLoading = true
                            onlineUserViewModel.loadMore()
                            // The full refresh makes the new spinner row appear.
                            notifyDataSetChanged()
                        }
                    }
                }

            })
        }

        /**
         * Holds the last visible position from the most recent downward scroll.
         */
        private var lastVisibleItem = 0
        private var totalItemCount = 0

        private var onItemClickListener: OnItemClickListener? = null


        /**
         * Falls back to a blank LPUserModel with userId and number "0" when the view model has no
         * user at that position, so the !! below cannot throw.
         */
        private fun getUser(position: Int): IUserModel {
            var user = onlineUserViewModel.getUser(position)

            if (user == null) {
                user = LPUserModel()
                user.userId = "0"
                user.number = "0"
            }
            return user!!
        }

        /**
         * The extra row while loading is the spinner, placed after all users.
         */
        override fun getItemCount(): Int {
            return if (isLoading) {
                onlineUserViewModel.count + 1
            } else {
                onlineUserViewModel.count
            }
        }

        /**
         * The spinner row gets id -1; user rows hash the user number, so two users with equal
         * numbers get equal ids.
         */
        override fun getItemId(position: Int): Long {
            return if (isLoading && position == itemCount - 1) {
                -1
            } else getUser(position).number.hashCode().toLong()

        }

        /**
         * The last position is treated as the spinner only while a load is pending.
         */
        override fun getItemViewType(position: Int): Int {
            return if (isLoading && position == itemCount - 1) {
                VIEW_TYPE_LOADING
            } else VIEW_TYPE_USER
        }

        /**
         * Each bind resets every view it touches, because recycled holders keep the visibility,
         * colours and text of the user they showed before.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is LoadingViewHolder) {
                viewHolder.progressBar.isIndeterminate = true
            } else if (viewHolder is OnlineUserViewHolder) {
                val user = getUser(position)
                viewHolder.dataBinding.user = user
                // 发言状态
                val isCurrentUser = routerViewModel.liveRoom.currentUser.userId == user.userId
                // For the local user, the speaking badge follows whether the local recorder is
                // publishing; for everyone else it follows onlineUserVM.isActiveUser.
                if (isCurrentUser) {
                    viewHolder.speakStateTextView.visibility = if (routerViewModel.liveRoom.recorder.isPublishing()) View.VISIBLE else View.GONE
                } else {
                    viewHolder.speakStateTextView.visibility = if (routerViewModel.liveRoom.onlineUserVM.isActiveUser(user)) View.VISIBLE else View.GONE
                }
                // 终端类型
                viewHolder.deviceTypeIv.setImageResource(
                        when (user.endType) {
                            // Any end type other than Android, iOS or PC_H5 falls to the else
                            // branch and shows the PC icon.
                            LPConstants.LPEndType.Android -> {
                                R.drawable.bjy_show_ic_end_type_android
                            }
                            LPConstants.LPEndType.iOS -> {
                                R.drawable.bjy_show_ic_end_type_ios
                            }
                            LPConstants.LPEndType.PC_H5 -> {
                                R.drawable.bjy_show_ic_end_type_h5
                            }
                            else -> {
                                R.drawable.bjy_show_ic_end_type_pc
                            }
                        }
                )
                // 角色类型（老师，助教）
                viewHolder.dataBinding.userAvatarIv.setCircleBackgroundColor(Color.TRANSPARENT)
                // The avatar background was reset to transparent just above, so only assistant
                // rows get a tinted circle. The local user always gets the "me" tag, whatever
                // their role.
                if (user.userId == routerViewModel.liveRoom.currentUser.userId) {
                    //我的标签
                    viewHolder.roleTextView.text = getString(R.string.bjy_show_me)
                    viewHolder.roleTextView.visibility = View.VISIBLE
                    viewHolder.roleTextView.background = DrawableBuilder().rectangle().cornerRadius(20.dp).solidColor(Color.parseColor("#99FF9F00")).build()
                } else {
                    when (user.type) {
                        LPConstants.LPUserType.Teacher -> {
                            viewHolder.roleTextView.visibility = View.VISIBLE
                            // A non-empty custom teacher label from the room overrides the default
                            // string.
                            viewHolder.roleTextView.text = if (TextUtils.isEmpty(routerViewModel.liveRoom.customizeTeacherLabel))
                                context?.resources?.getString(R.string.live_teacher)
                            else
                                routerViewModel.liveRoom.customizeTeacherLabel
                            viewHolder.roleTextView.background = DrawableBuilder()
                                    .rectangle()
                                    .cornerRadius(10.dp)
                                    .solidColor(Color.parseColor("#FF53D6F4"))
                                    .build()

                        }
                        LPConstants.LPUserType.Assistant -> {
                            // The avatar tint is derived from the user number through ColorUtil,
                            // so the same assistant keeps the same colour across binds.
                            val hsv: FloatArray = ColorUtil.getColor(user.number);
                            viewHolder.dataBinding.userAvatarIv.setCircleBackgroundColor(Color.HSVToColor(hsv))
                            viewHolder.roleTextView.visibility = View.VISIBLE
                            viewHolder.roleTextView.text = if (TextUtils.isEmpty(routerViewModel.liveRoom.customizeAssistantLabel))
                                context?.resources?.getString(R.string.live_assistant)
                            else
                                routerViewModel.liveRoom.customizeAssistantLabel
                            viewHolder.roleTextView.background = DrawableBuilder().build()
                            viewHolder.roleTextView.background =
                                    DrawableBuilder()
                                            .rectangle()
                                            .cornerRadius(10.dp)
                                            .solidColor(Color.parseColor("#CCFF286C"))
                                            .build()
                        }
                        else -> {
                            // Students and other roles show no role tag.
                            viewHolder.roleTextView.visibility = View.GONE
                        }
                    }
                }
                //邀请/结束按钮
                val isShowBtn = routerViewModel.liveRoom.isClassStarted &&
                        routerViewModel.liveRoom.hasStudentRaise() &&
                        !routerViewModel.liveRoom.roomInfo.isPushLive &&
                        !routerViewModel.liveRoom.roomInfo.isMockLive &&
                        routerViewModel.liveRoom.isAdmin &&
                        !isGroupAuthInParentRoom(routerViewModel.liveRoom) &&
                        user.type == LPConstants.LPUserType.Student
                // The button appears only when all seven conditions hold: class started, student
                // raising enabled, not a push or mock live, local user is admin, not
                // group-authorised in the parent room, and the row is a student.
                viewHolder.speakInviteTextView.visibility = if (isShowBtn) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // The text is reset to white on every bind because the "end speak" state below
                // turns it red.
                viewHolder.speakInviteTextView.setTextColor(ContextCompat.getColor(viewHolder.speakInviteTextView.context, R.color.base_white))
                // Speak type 1 offers only force and end. Otherwise invite, cancel and end apply.
                // A user with no media model entry counts as having audio and video off.
                viewHolder.speakInviteTextView.text = if (routerViewModel.liveRoom.partnerConfig.inviteSpeakType == 1) {
                    val mediaModel: LPMediaModel? = routerViewModel.liveRoom.player.chmUserMediaModel[user.userId]
                    if (mediaModel?.videoOn == true || mediaModel?.audioOn == true) {
                        viewHolder.speakInviteTextView.setTextColor(ContextCompat.getColor(viewHolder.speakInviteTextView.context, R.color.live_pad_red))
                        getString(com.baijiayun.liveuibase.R.string.live_end_speak)
                    } else {
                        getString(com.baijiayun.liveuibase.R.string.live_force_speak)
                    }
                } else {
                    val mediaModel: LPMediaModel? = routerViewModel.liveRoom.player.chmUserMediaModel[user.userId]
                    if (mediaModel?.audioOn == true || mediaModel?.videoOn == true) {
                        viewHolder.speakInviteTextView.setTextColor(ContextCompat.getColor(viewHolder.speakInviteTextView.context, R.color.live_pad_red))
                        getString(com.baijiayun.liveuibase.R.string.live_end_speak)
                    } else {
                        // A pending invite recorded in invitingUserIds turns the button into
                        // "cancel invite".
                        if (routerViewModel.invitingUserIds.contains(user.userId)) {
                            getString(com.baijiayun.liveuibase.R.string.live_invite_cancel)
                        } else {
                            getString(com.baijiayun.liveuibase.R.string.live_invite_speak)
                        }
                    }
                }
                //设置对应点击事件
                viewHolder.speakInviteTextView.setOnClickListener {
                    // The action is chosen by comparing the button's current text with the string
                    // resources, so the text set during bind decides what a tap does.
                    when (viewHolder.speakInviteTextView.text) {
                        getString(com.baijiayun.liveuibase.R.string.live_force_speak) -> {
                            // Force and invite are refused with a toast while broadcasting; cancel
                            // and end are not checked.
                            if (routerViewModel.liveRoom.isBroadcasting) {
                                routerViewModel.actionShowToast.setValue(getString(com.baijiayun.liveuibase.R.string.bjy_live_broadcast_operate_tip))
                                return@setOnClickListener
                            }
                            routerViewModel.liveRoom.speakQueueVM.controlRemoteUser(user.userId, true, true)
                        }
                        getString(com.baijiayun.liveuibase.R.string.live_invite_speak) -> {
                            if (routerViewModel.liveRoom.isBroadcasting) {
                                routerViewModel.actionShowToast.setValue(getString(com.baijiayun.liveuibase.R.string.bjy_live_broadcast_operate_tip))
                                return@setOnClickListener
                            }
                            // The invite is recorded and timeOutStart is posted with (userId,
                            // true) only if the request was accepted, and that emission redraws
                            // the list.
                            if (routerViewModel.liveRoom.speakQueueVM.sendSpeakInviteReq(user.userId, true)) {
                                routerViewModel.invitingUserIds.add(user.userId)
                                routerViewModel.timeOutStart.setValue(user.userId to true)
                            }
                        }
                        getString(com.baijiayun.liveuibase.R.string.live_invite_cancel) -> {
                            // A successful cancel removes the pending invite and posts (userId,
                            // false) so the row falls back to "invite".
                            if (routerViewModel.liveRoom.speakQueueVM.sendSpeakInviteReq(user.userId, false)) {
                                routerViewModel.invitingUserIds.remove(user.userId)
                                routerViewModel.timeOutStart.setValue(user.userId to false)
                            }
                        }
                        getString(com.baijiayun.liveuibase.R.string.live_end_speak) -> {
                            // Ends the user's speaking whichever speak type is configured.
                            routerViewModel.liveRoom.speakQueueVM.closeOtherSpeak(user.userId)
                        }
                    }
                }
                // Does nothing when no listener has been set.
                viewHolder.itemView.setOnClickListener { onItemClickListener?.onItemClick(viewHolder.itemView, position) }

            }
        }

        /**
         * Spinner rows use a plain inflated layout, while user rows use data binding so bind can
         * assign the user model.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == VIEW_TYPE_LOADING) {
                val view = LayoutInflater.from(context).inflate(R.layout.bjy_item_online_user_loadmore, viewGroup, false)
                return LoadingViewHolder(view)
            }
            val dataBinding = DataBindingUtil.inflate<BjyShowLayoutItemUserBinding>(LayoutInflater.from(context), R.layout.bjy_show_layout_item_user, viewGroup, false)
            // The binding root is the holder's item view, so the views the holder finds belong to
            // the same row.
            return OnlineUserViewHolder(dataBinding, dataBinding.root)
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            onItemClickListener = listener
        }
    }

    /**
     * Looks up the row's subviews once, when the holder is created, so binding reuses them instead
     * of searching each time.
     */
    class OnlineUserViewHolder(val dataBinding: BjyShowLayoutItemUserBinding, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val roleTextView: TextView = itemView.findViewById(R.id.user_role_tv)
        val speakStateTextView: TextView = itemView.findViewById(R.id.speak_state_tv)
        val deviceTypeIv: ImageView = itemView.findViewById(R.id.end_type_iv)
        val speakInviteTextView: TextView = itemView.findViewById(R.id.speak_invite_tv)
    }

    /**
     * The progress bar is switched to indeterminate each time the spinner row is bound.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var progressBar: ProgressBar = itemView.findViewById(R.id.item_online_user_progress)
    }


}
