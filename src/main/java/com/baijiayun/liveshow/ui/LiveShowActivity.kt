/*
 * Builds the live-show room on top of the LiveRoomTripleActivity flow. initView reads the reward
 * token, installs the courseware view and the courseware and chat fragments, sends room errors to
 * the error page or a toast, and wires the bar's buttons to dialogs and to the room's chat and
 * live-show view models. afterObserveSuccess subscribes, with this activity as lifecycle owner, to
 * the RouterViewModel's actions and turns each into a dialog, a payment, a report, a toast, a
 * re-entry or an error dismissal. The card field is state shared between two of those observers:
 * the picture preview stores the card, and the web preview later reads it.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.Toast
import com.baijiayun.live.ui.LiveRoomTripleActivity
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.widgets.dialog.preview.ChatSavePicDialogFragment
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.liveshow.ui.card.LiveShowCardPicturePreviewDialog
import com.baijiayun.liveshow.ui.card.LiveShowCardWebViewPreviewDialog
import com.baijiayun.liveshow.ui.chat.ChatViewModel
import com.baijiayun.liveshow.ui.chat.LiveShowChatFragment
import com.baijiayun.liveshow.ui.chat.LiveShowMessageSendFragment
import com.baijiayun.liveshow.ui.error.LiveShowErrorFragment
import com.baijiayun.liveshow.ui.ppt.LiveShowPPTFragment
import com.baijiayun.liveshow.ui.toolbox.more.redpacket.LiveShowRedPacketPublishWindow
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.CustomCashDialog
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.RechargeDialogFragment
import com.baijiayun.liveshow.ui.user.LiveShowUserFragment
import com.baijiayun.liveuibase.error.ErrorFragmentModel
import com.baijiayun.liveuibase.ppt.PPTView
import com.baijiayun.liveuibase.utils.isAdmin
import com.tencent.mm.pay.WeChatPay
import androidx.lifecycle.ViewModelProvider
import kotlin.math.roundToInt

/**
 * The live-show room: entered as LiveRoomTripleActivity enters a room (the same extras); shows the
 * courseware, the chat (its pinned messages in a banner) and a bar (message input, online users,
 * reward, recharge, the shop, likes and, for the room's admins, red packets), and the dialogs and
 * error page the RouterViewModel asks for. The extra rewardToken is the user's reward account.
 */
class LiveShowActivity : LiveRoomTripleActivity() {
    /**
     * Last card received through action2Card. It stays null until the first card arrives, and
     * while it is null the web-preview request has nothing to open.
     */
    private var card: LPLiveCardModel? = null

    override fun getContentResId() = R.layout.bjy_show_activity_live_show

    override fun initView() {
        val liveRoom = routerViewModel.liveRoom
        // A missing extra becomes an empty token rather than null, so sendReward is always given a
        // String.
        routerViewModel.rewardToken = intent.getStringExtra("rewardToken") ?: ""
        routerViewModel.isSupportLiveShow = true
        // The courseware view is created before the fragments are committed and is kept on the
        // RouterViewModel, where it outlives this method.
        routerViewModel.ppt = PPTView(this, liveRoom)
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, at the cost of losing the change if the activity is restored from that saved
        // state.
        supportFragmentManager.beginTransaction()
            .replace(R.id.live_show_ppt_container, LiveShowPPTFragment())
            .replace(R.id.live_show_chat_container, LiveShowChatFragment.newInstance())
            .commitAllowingStateLoss()
        // runOnUiThread puts the toast and the fragment transaction on the main thread, whatever
        // thread reports the error.
        liveRoom.setOnLiveRoomErrorListener { error ->
            runOnUiThread {
                // Only these codes open the error page: -1013 in conflict mode, and -1001 or -1002
                // in reconnect mode. Any other code, for example -1005, only toasts its message
                // and leaves the room page as it is.
                when (error.code) {
                    -1013 -> showError(ErrorFragmentModel.HandlerWay.ERROR_HANDLE_CONFLICT, error.message)
                    -1001, -1002 -> showError(ErrorFragmentModel.HandlerWay.ERROR_HANDLE_RECONNECT, error.message)
                    else -> toast(error.message)
                }
            }
        }
        // Each click builds a new send fragment. It gets the room's current expression list, and
        // whatever it reports is sent through the chat view model.
        findViewById<View>(R.id.live_show_say).setOnClickListener {
            LiveShowMessageSendFragment.newInstance().apply {
                setEmojiList(liveRoom.chatVM.expressions)
                setOnSendListener { liveRoom.chatVM.sendMessage(it) }
            }.show(supportFragmentManager, "messageSend")
        }
        findViewById<View>(R.id.live_show_users).setOnClickListener {
            LiveShowUserFragment.newInstance().show(supportFragmentManager, "users")
        }
        // The entered amount is multiplied by 100 and rounded, not truncated, so 12.34 gives 1234
        // even though its binary product is 1233.999… The dialog is dismissed only on success. On
        // failure the error message is toasted and the dialog stays open.
        findViewById<View>(R.id.live_show_reward).setOnClickListener {
            CustomCashDialog(this) { dialog, amount ->
                liveRoom.liveShowVM.sendReward((amount * 100).roundToInt(), routerViewModel.rewardToken)
                    .subscribe({ dialog.dismiss() }, { toast(it.message) })
            }.show()
        }
        findViewById<View>(R.id.live_show_recharge).setOnClickListener {
            RechargeDialogFragment(routerViewModel).show(supportFragmentManager, "recharge")
        }
        findViewById<View>(R.id.live_show_shop).setOnClickListener { showShop() }
        // For non-admins the button is GONE and takes no space.
        findViewById<View>(R.id.live_show_red_packet).apply {
            visibility = if (liveRoom.isAdmin) View.VISIBLE else View.GONE
            setOnClickListener {
                // this@LiveShowActivity is needed because inside apply `this` is the button, and
                // the button's findViewById would search only its own subtree. Clearing the layer
                // first means the new publish window replaces whatever the layer held.
                this@LiveShowActivity.findViewById<android.view.ViewGroup>(R.id.live_show_window_layer).apply {
                    removeAllViews()
                    addView(LiveShowRedPacketPublishWindow(this@LiveShowActivity).view)
                }
            }
        }
    }

    override fun afterObserveSuccess() {
        super.afterObserveSuccess()
        // the chat's command lottery: the user's sending of its command joins it until it ends
        val chatViewModel = ViewModelProvider(this, BaseViewModelFactory { ChatViewModel(routerViewModel) }).get(ChatViewModel::class.java)
        // A single Runnable instance is kept so that removeCallbacks can find and cancel the
        // pending end.
        val lotteryEnd = Runnable { chatViewModel.isLotterying = false }
        routerViewModel.actionCommandLotteryStart.observe(this) {
            chatViewModel.isLotterying = true
            // A new start cancels the earlier pending end before posting its own. A 60 s lottery
            // that begins while a 30 s one runs keeps the flag true for 60 s from the new start.
            // The duration is in seconds: 30 becomes 30000 ms.
            window.decorView.removeCallbacks(lotteryEnd)
            window.decorView.postDelayed(lotteryEnd, it.duration * 1000)
        }
        // The card is stored before the picture preview is shown, so a later web-preview request
        // opens this same card.
        routerViewModel.action2Card.observe(this) {
            card = it
            LiveShowCardPicturePreviewDialog.newInstance(it).show(supportFragmentManager, "card")
        }
        // Opens the web preview only when the value is true and a card has already arrived. A
        // false value, or no card yet, does nothing.
        routerViewModel.showCardWebViewPreviewDialog.observe(this) { show ->
            card?.takeIf { show }?.let { LiveShowCardWebViewPreviewDialog.newInstance(it).show(supportFragmentManager, "cardLink") }
        }
        // The order's prepay id, nonce and sign are passed to WeChatPay.pay. Its result flag picks
        // either the paid toast or the unpaid toast.
        routerViewModel.callUpWePay.observe(this) { order ->
            WeChatPay.pay(this, order.prepayId, order.nonceStr, order.sign) { paid ->
                toast(getString(if (paid) R.string.live_show_pay_paid else R.string.live_show_pay_unpaid))
            }
        }
        routerViewModel.action2Report.observe(this) {
            // The report is sent and the toast follows at once. The toast does not wait on any
            // result of reportMessage.
            routerViewModel.liveRoom.chatVM.reportMessage(it)
            toast(getString(R.string.live_show_reported))
        }
        routerViewModel.showSavePicDialog.observe(this) {
            ChatSavePicDialogFragment(it).show(supportFragmentManager, "savePicture")
        }
        routerViewModel.actionShowToast.observe(this) { toast(it) }
        routerViewModel.actionReEnterRoom.observe(this) {
            // Finishing and restarting with the same intent enters the room again with the same
            // extras, rewardToken included.
            finish()
            startActivity(intent)
        }
        routerViewModel.actionDismissError.observe(this) {
            // Removes whatever fragment sits in the error container. If there is none, nothing
            // happens.
            supportFragmentManager.findFragmentById(R.id.live_show_error_container)?.let {
                supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }

    override fun afterNavigateToMain() {
        super.afterNavigateToMain()
        // The like button is bound only after the superclass has finished its own navigation step.
        // Then actionNavigateToMain is set so its observers learn the main page is up.
        bindLike(findViewById(R.id.live_show_like))
        routerViewModel.actionNavigateToMain.value = true
    }

    private fun showError(handlerWay: ErrorFragmentModel.HandlerWay, title: String?) {
        // The activity-scoped ErrorFragmentModel is initialised before the fragment is committed.
        // A null title falls back to the default error title. Because the container is replaced, a
        // second error swaps out the first page instead of stacking on it.
        ViewModelProvider(this).get(ErrorFragmentModel::class.java).init(handlerWay, title ?: getString(R.string.live_show_error_title), true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.live_show_error_container, LiveShowErrorFragment())
            .commitAllowingStateLoss()
    }

    private fun toast(message: String?) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
