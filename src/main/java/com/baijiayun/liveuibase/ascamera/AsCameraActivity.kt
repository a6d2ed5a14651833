/*
 * Enters a live room as a student and publishes the phone's camera there. The room details come
 * from the extras or from a scanned QR code, which onActivityResult copies into the intent, so
 * enterRoom always reads from one place. enterRoom runs the entry off the main thread; on success
 * it keeps the room, listens for its errors and starts publishing. Failures go to showError, which
 * fills the shared ErrorViewModel and adds the error page once. reEnterRoom and dismissErrorDlg
 * serve that page through AsCameraListener, and onDestroy cancels a pending entry and quits the
 * room.
 */
package com.baijiayun.liveuibase.ascamera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.LiveRoomImpl
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel
import com.baijiayun.liveuibase.zxing.ZxingUtils
import com.google.zxing.integration.android.IntentIntegrator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The phone as a camera of a live room: it enters the room its extras name (roomId, userNumber,
 * userName), or that a scanned QR code names (the same as a query, "roomId=…&userNumber=…&userName=…"),
 * and publishes its camera there. A refused entry, or a room error while in, shows the
 * error page (ErrorFragment), whose buttons enter again, dismiss it or leave.
 */
class AsCameraActivity : AppCompatActivity(), AsCameraListener {
    /**
     * Set only once entry succeeds; it stays null while entering and after a failed entry.
     */
    private var liveRoom: LiveRoom? = null
    /**
     * Holds the entry subscription so onDestroy can cancel it.
     */
    private var entering: Disposable? = null
    /**
     * showError sets this flag: true for errors raised while in the room, false for failed
     * entries.
     */
    override var isReconnect = false
    /**
     * Created on first use with this activity as owner, so anything asking this activity for
     * ErrorViewModel sees the same title, content and handlerWay.
     */
    private val errorModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { ErrorViewModel() }).get(ErrorViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // There is no layout, so the container gets its id in code; showError adds the error page
        // into that id.
        setContentView(FrameLayout(this).apply { id = R.id.bjy_base_as_camera_container })
        // An intent that already names a room skips the scan.
        if (intent.hasExtra("roomId")) enterRoom() else ZxingUtils.startScan(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan, or a result for another request, gives null and returns without
        // entering.
        val code = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.contents ?: return
        // The "?" prefix makes the scanned text a query string. For example,
        // "roomId=12&userNumber=7&userName=u1" gives roomId "12".
        val room = Uri.parse("?$code")
        // The values are written into the intent so that a later reEnterRoom uses them. A key
        // missing from the code stores null.
        for (key in listOf("roomId", "userNumber", "userName")) intent.putExtra(key, room.getQueryParameter(key))
        enterRoom()
    }

    private fun enterRoom() {
        val user = LPUserModel().apply {
            number = intent.getStringExtra("userNumber")
            name = intent.getStringExtra("userName")
            type = LPConstants.LPUserType.Student
        }
        // A missing or non-numeric roomId, such as "12a", becomes null and shows the error page
        // without trying to enter.
        val roomId = intent.getStringExtra("roomId")?.toLongOrNull()
        if (roomId == null) {
            showError(getString(R.string.bjy_base_error_enter_title), null, ErrorFragment.ErrorType.ERROR_HANDLE_REENTER, false)
            return
        }
        // The entry is subscribed on the io scheduler and observed on the main thread, so the room
        // is stored and the error page shown on the main thread.
        entering = LiveRoomImpl(this, roomId, user).enterRoom()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ room ->
                liveRoom = room
                // runOnUiThread keeps the fragment transaction in showError on the main thread,
                // whatever thread reports the error.
                room.setOnLiveRoomErrorListener { error ->
                    runOnUiThread { showError(getString(R.string.bjy_base_error_living_title), error.message, ErrorFragment.ErrorType.ERROR_HANDLE_RECONNECT, true) }
                }
                room.recorder.publish()
                room.recorder.attachVideo()
            }, { error ->
                showError(getString(R.string.bjy_base_error_enter_title), error.message, ErrorFragment.ErrorType.ERROR_HANDLE_REENTER, false)
            })
    }

    private fun showError(title: String, content: String?, handlerWay: ErrorFragment.ErrorType, reconnect: Boolean) {
        // The values are updated even when the page already exists, so the page can show the
        // latest error.
        isReconnect = reconnect
        errorModel.title.value = title
        errorModel.content.value = content ?: ""
        errorModel.handlerWay = handlerWay
        // The page is added only once. commitNow makes it findable by tag at once, so a second
        // error right after cannot add a duplicate.
        if (supportFragmentManager.findFragmentByTag(ERROR) == null) {
            supportFragmentManager.beginTransaction().add(R.id.bjy_base_as_camera_container, ErrorFragment(), ERROR).commitNow()
        }
    }

    /**
     * Both arguments are ignored: this always dismisses the page, quits any current room and
     * enters again from the intent's extras.
     */
    override fun reEnterRoom(checkUnique: Boolean, newEnter: Boolean) {
        dismissErrorDlg()
        liveRoom?.quitRoom()
        liveRoom = null
        enterRoom()
    }

    override fun dismissErrorDlg() {
        supportFragmentManager.findFragmentByTag(ERROR)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending entry from delivering its room to a destroyed activity.
        entering?.dispose()
        liveRoom?.quitRoom()
    }

    companion object {
        private const val ERROR = "error"
    }
}
