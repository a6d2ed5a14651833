/*
 * Runs screen sharing for a live room: it asks for camera, microphone and, when needed, Bluetooth
 * permissions, then for the overlay permission, and then starts ScreenShareService and the
 * recorder's screen capture. The recorder's screen-share state stream drives the UI. On START the
 * helper shows a floating control bar and a floating camera preview. On STOP or ERROR it tears
 * both down. Audio moves both ways: taps on the bar attach or detach the recorder's audio, and the
 * mic-on stream updates the bar and dialog. The host activity must forward onActivityResult for
 * both request codes and call destroy when it is done.
 */
package com.baijiayun.liveuibase.toolbox.screenshare

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.TextureView
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.isAppForeground
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ScreenShareService
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.CameraPreviewManager
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory
import com.baijiayun.liveuibase.utils.shouldRequestBluetoothConnectPermission
import com.baijiayun.liveuibase.widgets.FloatingView
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * The constructor subscribes to recorder streams and enables an orientation listener at once, so a
 * helper starts observing as soon as it is built.
 */
class ScreenShareHelper(private val activity: AppCompatActivity, private val liveRoom: LiveRoom) {

    companion object {
        const val TAG = "ScreenShareHelper"
        /**
         * This request code returns from the overlay settings screen after sharing has already
         * started, and the result only shows the floating views.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 66
        /**
         * This request code returns from the overlay settings screen before sharing has started,
         * and the result goes on to start the capture.
         */
        const val OVERLAY_PERMISSION_SHARE_REQ_CODE = 67
    }
    /**
     * Gets every state change before the helper handles it, plus a doOnScreenShare(true)/false
     * pair around each trip to the overlay settings screen.
     */
    var screenShareListener: ScreenShareListener? = null
    /**
     * Holds the pending permission request, which is disposed before each new request so that only
     * one can deliver a result.
     */
    private var disposableOfCameraAndMic: Disposable? = null
    private var screenShareDialog: ScreenShareDialog? = null
    /**
     * Built on the application context so that it can live as an overlay window outside the
     * activity; it holds the stop and audio controls.
     */
    private val floatingView: FloatingView by lazy {
        FloatingView(activity.applicationContext, R.layout.bjy_base_view_floating).apply {
            setBackground(
                DrawableBuilder()
                    .solidColor(ContextCompat.getColor(activity, R.color.base_half_black))
                    .cornerRadius(10.dp).build()
            )
        }
    }

    /**
     * The camera preview overlay; refresh and showFloatingView set its size and horizontal
     * position.
     */
    private val cameraPreview: FloatingView by lazy {
        FloatingView(activity.applicationContext, R.layout.bjy_base_camera_preview_floating).apply {
            setBackground(
                DrawableBuilder()
                    .solidColor(ContextCompat.getColor(activity, R.color.base_half_black))
                    .build()
            )
        }
    }
    private var cameraPreviewManager: CameraPreviewManager? = null
    /**
     * Collects the subscriptions made in init, and all of them end together in destroy.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Set true only on a START state and cleared on stop, error or destroy; screenCapture refuses
     * to run and audio UI updates are skipped while it does not allow them.
     */
    var isScreenSharing = false
    /**
     * Saved in startScreenCapture; it is passed to screenCapture only on the return path from the
     * overlay settings screen.
     */
    private var isVideoOnBeforeScreenShare = false
    private var orientationEventListener: OrientationEventListener? = null
    /**
     * Starts true and records the last orientation band that triggered a refresh.
     */
    private var isCurrentLandscape: Boolean
    /**
     * Beauty and whiteness values saved before they are zeroed for webRTCType 5, and restored when
     * the overlay settings screen returns.
     */
    private var beautyLevel = 0f
    private var whitenessLevel = 0f


    init {
        isCurrentLandscape = true
        disposables = CompositeDisposable()
        floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.bjy_base_sel_audio_state
                )
            )
        floatingView.findViewById<AppCompatImageView>(R.id.screen_share_stop_iv).setOnClickListener {
            stopScreenCapture()
        }

        // throttleFirst drops taps within 500 ms of the last accepted one. A selected icon means
        // audio is off (see updateScreenShareAudioState), so a tap on a selected icon attaches
        // audio. The selection itself is not flipped here; it changes only when the mic-on stream
        // emits.
        disposables?.add(
            RxUtils.clicks(floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv).isSelected) {
                        liveRoom.recorder.attachAudio()
                    } else {
                        liveRoom.recorder.detachAudio()
                    }
                }
        )
        // Each state change reaches the external listener before the helper updates its own flag
        // and views.
        disposables?.add(
            liveRoom.recorder.observableOfScreenShareState
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    screenShareListener?.onScreenShareState(it)
                    when (it) {
                        LPConstants.LPScreenShareState.START -> {
                            isScreenSharing = true
                            // On START the helper shows the floating views, first sending the user
                            // to the overlay settings screen if the permission is missing.
                            requestDrawOverLays()
                        }
                        LPConstants.LPScreenShareState.STOP,
                        LPConstants.LPScreenShareState.ERROR -> {
                            isScreenSharing = false
                            dismissFloatView()
                            // dismissAllowingStateLoss avoids a crash when the state change
                            // arrives after the activity has saved its state.
                            screenShareDialog?.dismissAllowingStateLoss()
                        }
                        else -> {
                            // do nothing
                        }
                    }
                }
        )
        // Keeps the optional dialog and the floating bar in step with the recorder's real
        // microphone state.
        disposables?.add(
            liveRoom.recorder.observableOfMicOn
                .observeOn(AndroidSchedulers.mainThread()).subscribe { isAudioOn ->
                    screenShareDialog?.updateScreenShareAudioState(isAudioOn)
                    updateScreenShareAudioState(isAudioOn)
                }
        )

        // Bands 250..290 count as landscape and 70..110 as portrait. refresh runs on every event
        // that falls outside the band matching the current flag. For example, with the flag true,
        // an angle of 100 refreshes and sets the flag false, and a later 95 returns early; an
        // angle of 180 refreshes but leaves the flag unchanged.
        orientationEventListener = object : OrientationEventListener(activity) {
            override fun onOrientationChanged(orientation: Int) {
                if (!DisplayUtils.isAutoRotationEnabled(this@ScreenShareHelper.activity)) {
                    return
                }
                // ORIENTATION_UNKNOWN is reported when the device lies flat, and such readings are
                // ignored.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                val isLandscapeAngle =
                    orientation in 250..290
                val isPortraitAngle =
                    orientation in 70..110
                if (isCurrentLandscape && isLandscapeAngle) {
                    return
                }
                if (!isCurrentLandscape && isPortraitAngle) {
                    return
                }
                this@ScreenShareHelper.refresh()
                if (isLandscapeAngle) {
                    isCurrentLandscape = true
                } else if (isPortraitAngle) {
                    isCurrentLandscape = false
                }
            }
        }
        orientationEventListener?.enable()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Sent for every request code, so it pairs with the doOnScreenShare(true) that is sent
        // before the settings screen is launched.
        screenShareListener?.doOnScreenShare(false)
        when (requestCode) {
            OVERLAY_PERMISSION_REQ_CODE -> {//悬浮窗，打开画中画形式的窗口
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this@ScreenShareHelper.activity)) {
                        Toast.makeText(activity, activity.getString(R.string.bjy_base_floating_window_permission_toast), Toast.LENGTH_SHORT).show()
                    } else {
                        showFloatingView()
                    }
                } else {
                    showFloatingView()
                }
            }
            OVERLAY_PERMISSION_SHARE_REQ_CODE -> {//开始屏幕共享
                // Back from the overlay settings screen: restores the beauty and whiteness values that
                // startScreenCaptureInternal saved and zeroed when webRTCType is 5.
                if (liveRoom.roomInfo.webRTCType == 5) {
                    liveRoom.recorder.whitenessLevel = whitenessLevel
                    liveRoom.recorder.beautyLevel = beautyLevel
                }
                // If the overlay permission is still denied, only a toast is shown and no capture
                // is started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this@ScreenShareHelper.activity)) {
                    Toast.makeText(activity, activity.getString(R.string.bjy_base_floating_window_permission_toast), Toast.LENGTH_SHORT).show()
                } else {
                    // Any earlier timer is disposed so that repeated results cannot start capture
                    // twice; the 500 ms delay runs on the main thread before capture begins with
                    // the saved video state.
                    disposableOfTimer?.dispose()
                    disposableOfTimer = Observable
                        .timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { screenCapture(isVideoOnBeforeScreenShare) }
                }
            }
        }
    }

    /**
     * In the foreground the preview takes a 240x156 dp landscape shape with x set against the
     * longer screen side; in the background it takes 156x240 dp with x set against the shorter
     * side. For example, if 240.dp is 720 px on a 1080x2340 screen, the foreground x is 2340 - 720
     * = 1620.
     */
    fun refresh() {
        val cameraPreviewView = cameraPreview.findViewById<TextureView>(R.id.camera_preview)
        val layoutParams = cameraPreviewView.layoutParams
        val x: Int
        if (isAppForeground(activity)) {
            layoutParams.width = 240.dp
            layoutParams.height = 156.dp
            x = max(DisplayUtils.getScreenWidthPixels(activity), DisplayUtils.getScreenHeightPixels(activity)) - 240.dp
        } else {
            layoutParams.width = 156.dp
            layoutParams.height = 240.dp
            x = min(DisplayUtils.getScreenWidthPixels(activity), DisplayUtils.getScreenHeightPixels(activity)) - 156.dp
        }
        // If the preview has no window layout params yet, only the size changes and x is left as
        // it was.
        cameraPreview.windowLayoutParams?.apply {
            this.x = x
        }
        cameraPreview.findViewById<TextureView>(R.id.camera_preview).layoutParams = layoutParams
        // Posting waits until the view's queued work has run, so the window params and camera
        // rotation are refreshed against the new size.
        cameraPreview.post {
            cameraPreview.refreshLayoutParams()
            cameraPreviewManager?.refreshDisplayRotation()
        }
    }

    fun startScreenCapture() {
        isVideoOnBeforeScreenShare = liveRoom.recorder.isVideoAttached
        // RECORD_AUDIO is always requested, and CAMERA only when it is not yet granted; the tip
        // view is built for whichever permission comes first.
        var preRequestPermissions: Array<String> =
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                arrayOf(Manifest.permission.RECORD_AUDIO)
            } else {
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            }
        // BLUETOOTH_CONNECT is added only when the extension decides it is needed for this room's
        // webRTCType.
        if (activity.shouldRequestBluetoothConnectPermission(liveRoom.roomInfo.webRTCType))
            preRequestPermissions += Manifest.permission.BLUETOOTH_CONNECT

        disposableOfCameraAndMic?.dispose()
        disposableOfCameraAndMic = AppPermissions.newPermissions(activity).request(
            PermissionTipBuilderFactory.createPermissionTipsView(
                activity,
                preRequestPermissions[0]
            ),
            *preRequestPermissions
        ).subscribe { granted ->
            if (granted) {
                // When every permission is granted, media state is refreshed before capture
                // starts, so the room sees the new permission state first.
                liveRoom.onlineUserVM.updateMediaState()
                startScreenCaptureInternal()
            } else {
                showSystemSettingDialog(activity)
                // When a permission is denied, the room gets PermissionDeny for both camera and
                // microphone.
                val state = LPConstants.MediaState.PermissionDeny
                liveRoom.onlineUserVM.updateMediaState(state, state)
            }
        }
    }

    /**
     * Below API 23, or with the permission already granted, or with no settings activity to open,
     * the floating views are shown directly. Otherwise the settings screen opens, and
     * OVERLAY_PERMISSION_REQ_CODE resumes the flow in onActivityResult.
     */
    private fun requestDrawOverLays() {
        //开启悬浮窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName)
                )
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE)
                } else {
                    showFloatingView()
                }
            } else {
                showFloatingView()
            }
        } else {
            showFloatingView()
        }
    }

    /**
     * Returns false without side effects while sharing. With a null isVideoOn it calls the
     * one-argument recorder overload, and otherwise it passes the saved video state through.
     */
    private fun screenCapture(isVideoOn: Boolean? = null): Boolean {
        if (isScreenSharing) {
            LPLogger.e(TAG, "screen sharing")
            return false
        }
        // The service is started before capture is requested.
        activity.startService(Intent(activity, ScreenShareService::class.java))
        return isVideoOn?.let {
            liveRoom.recorder.startScreenCapture(null, it)
        } ?: liveRoom.recorder.startScreenCapture(null)
    }

    /**
     * The camera manager is destroyed and cleared so that the next showFloatingView gets a fresh
     * instance and opens the camera again.
     */
    private fun dismissFloatView() {
        if (floatingView.isShown()) {
            floatingView.dismiss()
        }
        if (cameraPreview.isShown()) {
            cameraPreview.dismiss()
        }
        cameraPreviewManager?.destroy()
        cameraPreviewManager = null
    }

    /**
     * Builds a dialog whose audio buttons drive the recorder directly, whose stop button reaches
     * the external listener, and whose home button sends an ACTION_MAIN/CATEGORY_HOME intent to
     * bring up the launcher.
     */
    private fun showScreenShareDialog() {
        screenShareDialog = ScreenShareDialog().apply {
            setScreenShareListener(object :
                ScreenShareDialog.ScreenShareListener {
                override fun onScreenShareAudioOn() {
                    liveRoom.recorder.attachAudio()
                }

                override fun onScreenShareAudioOff() {
                    liveRoom.recorder.detachAudio()
                }

                override fun onScreenShareStop() {
                    this@ScreenShareHelper.screenShareListener?.onScreenShareStop()
                }

                override fun onScreenShareBackToHome() {
                    val intent = Intent()
                    intent.action = Intent.ACTION_MAIN
                    intent.addCategory(Intent.CATEGORY_HOME)

                    this@ScreenShareHelper.activity.startActivity(intent)
                }
            })
        }
        // The dialog starts from the recorder's current audio state, because the mic stream only
        // reports later changes.
        screenShareDialog?.setAudioOn(liveRoom.recorder.isAudioAttached)
        screenShareDialog?.show(activity.supportFragmentManager, "screenShareDialog")
    }

    /**
     * Each overlay is shown only if it is not already visible, so a call from START followed by
     * one from onActivityResult creates no duplicates. The preview starts at y 0 with x equal to
     * screen width minus 240 dp.
     */
    private fun showFloatingView() {
        if (!floatingView.isShown()) {
            floatingView.show()
            updateScreenShareAudioState(liveRoom.recorder.isAudioAttached)
        }
        if (!cameraPreview.isShown()) {
            cameraPreviewManager = CameraPreviewManager.getInstance()
            cameraPreviewManager?.bindActivity(activity)
            cameraPreviewManager?.openCamera(cameraPreview.findViewById<TextureView>(R.id.camera_preview))
            cameraPreview.show(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.getScreenWidthPixels(activity) - 240.dp,
                0
            )
        }
    }

    private fun showSystemSettingDialog(activity: Activity) {
        // Skipping a finishing activity avoids showing a dialog on a window that is going away.
        if (activity.isFinishing) return
        ThemeMaterialDialogBuilder(activity)
            .title(activity.getString(R.string.live_sweet_hint))
            .content(activity.getString(R.string.live_no_camera_mic_permission))
            .positiveText(activity.getString(R.string.live_quiz_dialog_confirm))
            .onPositive { dialog, _ ->
                dialog.dismiss()
            }
            .canceledOnTouchOutside(true)
            .build()
            .show()
    }

    private var disposableOfTimer: Disposable? = null
    /**
     * On API 23 and above without the overlay permission, a webRTCType 5 room saves and zeroes
     * beauty and whiteness, and the listener is told about the trip to settings. Capture then
     * resumes through OVERLAY_PERMISSION_SHARE_REQ_CODE. Every other path captures at once using
     * the one-argument overload.
     */
    private fun startScreenCaptureInternal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName)
                )
                if (liveRoom.roomInfo.webRTCType == 5) {
                    whitenessLevel = liveRoom.recorder.whitenessLevel
                    beautyLevel = liveRoom.recorder.beautyLevel
                    liveRoom.recorder.whitenessLevel = 0f
                    liveRoom.recorder.beautyLevel = 0f
                }
                if (intent.resolveActivity(activity.packageManager) != null) {
                    screenShareListener?.doOnScreenShare(true)
                    activity.startActivityForResult(intent, OVERLAY_PERMISSION_SHARE_REQ_CODE)
                } else {
                    screenCapture()
                }
            } else {
                screenCapture()
            }
        } else {
            screenCapture()
        }
    }

    /**
     * Does nothing unless sharing is active. A selected icon means audio is off; for example,
     * isAudioOn false selects the icon and shows the audio-off label.
     */
    private fun updateScreenShareAudioState(isAudioOn: Boolean) {
        if (!isScreenSharing) {
            return
        }
        floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv).isSelected = !isAudioOn
        floatingView.findViewById<TextView>(R.id.screen_share_audio_tv).text =
            if (!isAudioOn) activity.getString(R.string.bjy_base_share_screen_audio_off)
            else activity.getString(R.string.bjy_base_share_screen_audio_on)
    }

    /**
     * The flag is cleared first, and the recorder is told whether the app is in the foreground.
     * The overlays are torn down here directly rather than waiting for a STOP state.
     */
    fun stopScreenCapture() {
        isScreenSharing = false
        activity.stopService(Intent(activity, ScreenShareService::class.java))
        liveRoom.recorder.stopScreenCapture(isAppForeground(activity))
        screenShareDialog?.dismissAllowingStateLoss()
        dismissFloatView()
    }

    /**
     * doOnScreenShare is true just before the app leaves for the overlay settings screen and false
     * when any activity result comes back.
     */
    interface ScreenShareListener {
        fun onScreenShareStop()
        fun onScreenShareState(state: LPConstants.LPScreenShareState)
        fun doOnScreenShare(startScreenShare: Boolean)
    }

    /**
     * Ends every subscription and pending timer, closes the overlays, dismisses the dialog only if
     * it is attached, and stops orientation events. It does not stop ScreenShareService or the
     * recorder's capture.
     */
    fun destroy() {
        isScreenSharing = false
        disposables?.dispose()
        disposableOfCameraAndMic?.dispose()
        disposableOfTimer?.dispose()
        dismissFloatView()
        screenShareDialog?.apply {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }
        orientationEventListener?.disable()
    }
}
