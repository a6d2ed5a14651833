package com.baijiayun.videoplayer.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.VideoPlayerFactory
import java.io.Serializable

/**
 * A screen of the video player: it builds its player, released with the screen, and takes the
 * orientation the subclass allows.
 */
open class BaseActivity : AppCompatActivity() {

    val bjyVideoPlayer: IBJYVideoPlayer by lazy {
        VideoPlayerFactory.Builder()
            .setContext(this)
            .setLifecycle(lifecycle)
            .build()
    }

    /**
     * The host's settings for the player's UI, passed to the screen under "videoConfig".
     */
    val videoPlayerConfig: Serializable?
        get() = intent.getSerializableExtra("videoConfig")

    open fun getScreenOrientationAllow(): Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    /**
     * Whether the screen animates its hint when the network is not Wi-Fi.
     */
    open fun supportWifiAnim(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = getScreenOrientationAllow()
    }
}
