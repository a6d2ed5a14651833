package com.baijiayun.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where each video was left (in seconds), kept in the app's preferences. Saves while playing are
 * written at most every 5 seconds of playback; forced ones at once. A video played to its end starts
 * over next time.
 */
public class BreakPointStore {
    private SharedPreferences preferences;
    private long lastVideoId;
    private int lastSaved = -1;

    public BreakPointStore(Context context) {
        preferences = context.getSharedPreferences("bjy_break_point", Context.MODE_PRIVATE);
    }

    public int getPoint(long videoId) {
        return preferences == null ? 0 : preferences.getInt(String.valueOf(videoId), 0);
    }

    public void savePoint(long videoId, int positionSec, int durationSec, boolean force) {
        if (preferences == null) {
            return;
        }
        if (durationSec > 0 && positionSec >= durationSec) {
            positionSec = 0;
        }
        if (!force && videoId == lastVideoId && Math.abs(positionSec - lastSaved) < 5) {
            return;
        }
        lastVideoId = videoId;
        lastSaved = positionSec;
        preferences.edit().putInt(String.valueOf(videoId), positionSec).apply();
    }

    public void release() {
        preferences = null;
    }
}
