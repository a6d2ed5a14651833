package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutControllerComponentBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The video view's controller: the video's title, play and pause, the time and seek bar, the
 * subtitle line; its back button raises -80007 (close the screen) and its subtitle button -80020
 * (show or hide the subtitle menu). Its other buttons are hidden until a screen shows and handles
 * them (getBinding).
 */
public class ControllerComponent extends BaseComponent {
    private BjyPbLayoutControllerComponentBinding binding;

    public ControllerComponent(Context context) {
        super(context);
        binding.coverPlayerControllerImageViewBackIcon.setOnClickListener(v -> notifyComponentEvent(-80007, null));
        binding.coverPlayerControllerSubtitle.setOnClickListener(v -> {
            Bundle bundle = BundlePool.obtain();
            bundle.putBoolean("req_toggle_subtitle", true);
            notifyComponentEvent(-80020, bundle);
        });
    }

    @Override
    public void setKey() {
        key = "controller_component";
    }

    @Override
    public View onCreateComponentView(Context context) {
        binding = BjyPbLayoutControllerComponentBinding.inflate(LayoutInflater.from(context));
        return binding.getRoot();
    }

    public BjyPbLayoutControllerComponentBinding getBinding() {
        return binding;
    }

    /**
     * Follows the player (its video's title and length, its state, time and subtitles) and drives it
     * (play or pause, seek).
     */
    public void attachPlayer(IBJYVideoPlayer player) {
        player.getLoadVideoInfoObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(videoItem -> {
            binding.coverPlayerControllerTextViewVideoTitle.setText(videoItem.videoInfo == null ? null : videoItem.videoInfo.title);
            showTime(0, (int) videoItem.duration);
        });
        player.addOnPlayerStatusChangeListener(status ->
                binding.coverPlayerControllerImageViewPlayState.setSelected(status == PlayerStatus.STATE_STARTED));
        player.addOnPlayingTimeChangeListener(this::showTime);
        player.addCubChangeListener(binding.coverPlayerControllerSubtitleView);
        binding.coverPlayerControllerImageViewPlayState.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        });
        binding.coverPlayerControllerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.seek(seekBar.getProgress());
            }
        });
    }

    /** Back to no time, for the next video. */
    public void reset() {
        showTime(0, 0);
    }

    private void showTime(int currentSeconds, int durationSeconds) {
        binding.coverPlayerControllerTextViewCurrTime.setText(UtilsKt.getFormatterTime(currentSeconds));
        binding.coverPlayerControllerTextViewTotalTime.setText(UtilsKt.getFormatterTime(durationSeconds));
        binding.coverPlayerControllerSeekBar.setMax(durationSeconds);
        binding.coverPlayerControllerSeekBar.setProgress(currentSeconds);
    }
}
