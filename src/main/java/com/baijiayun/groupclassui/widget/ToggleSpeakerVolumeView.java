/*
 * A SeekBar bound to the media stream's volume. Its range runs from 0 to the stream's maximum, and
 * it starts at the current level, both read once at construction. Each progress change, whether
 * from a drag or from setProgress, writes that level to the stream and then reports it to the
 * listener with 0 and the maximum as bounds.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * Sets the speaker's (media stream's) volume; the listener hears each level set, with the range.
 */
public class ToggleSpeakerVolumeView extends SeekBar {
    private final AudioManager audioManager;
    private OnVolumeChangeListener listener;

    public ToggleSpeakerVolumeView(Context context) {
        super(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // This runs before the change listener is attached, so the starting position neither
        // writes the volume back nor notifies anyone.
        setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (listener != null) {
                    listener.onVolumeChange(progress, 0, getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnVolumeChangeListener {
        void onVolumeChange(int level, int min, int max);
    }
}
