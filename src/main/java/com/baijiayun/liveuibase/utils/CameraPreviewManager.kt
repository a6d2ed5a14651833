package com.baijiayun.liveuibase.utils

import android.hardware.Camera
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * The device camera's preview in a TextureView (android.hardware.Camera), one camera at a time:
 * id "0" is the back camera, "1" the front one (their Camera.CameraInfo facing). The camera opens
 * after the current main-thread work (once the caller has set its error listener); a camera that is
 * missing or can't be opened is reported to the error listener, which is let go when the preview's
 * view is taken off the screen.
 */
@Suppress("DEPRECATION")
class CameraPreviewManager private constructor() {
    private var activity: AppCompatActivity? = null
    private var textureView: TextureView? = null
    private var camera: Camera? = null
    private var cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT.toString()
    private var errorListener: (() -> Unit)? = null

    fun bindActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    fun bindActivity(activity: AppCompatActivity, textureView: TextureView) {
        bindActivity(activity)
        openCamera(textureView)
    }

    fun setErrorListener(listener: () -> Unit) {
        errorListener = listener
    }

    fun getCameraId(): String = cameraId

    fun openCamera(textureView: TextureView) {
        this.textureView = textureView
        // the error listener goes with the view of its preview (a fragment's, gone with the fragment)
        textureView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                if (this@CameraPreviewManager.textureView === v) errorListener = null
            }
        })
        textureView.post { start() }
    }

    fun switchCamera(id: String) {
        cameraId = id
        stop()
        start()
    }

    fun pause() = stop()

    fun resume() {
        textureView?.post { start() }
    }

    /** Turns the picture with the screen. */
    fun refreshDisplayRotation() {
        val rotation = when (activity?.windowManager?.defaultDisplay?.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        camera?.setDisplayOrientation((360 - rotation) % 360)
    }

    fun destroy() {
        stop()
        activity = null
        textureView = null
        errorListener = null
    }

    private fun start() {
        if (camera != null || textureView == null) return
        val info = Camera.CameraInfo()
        val index = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing.toString() == cameraId
        }
        try {
            camera = Camera.open(index ?: throw RuntimeException("no camera $cameraId"))
            camera?.apply {
                textureView?.surfaceTexture?.let { setPreviewTexture(it) }
                startPreview()
            }
            refreshDisplayRotation()
        } catch (e: Exception) {
            camera?.release()
            camera = null
            errorListener?.invoke()
        }
    }

    private fun stop() {
        camera?.run {
            stopPreview()
            release()
        }
        camera = null
    }

    companion object {
        private val instance = CameraPreviewManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
