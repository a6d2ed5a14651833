package com.baijiayun.videoplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.videoplayer.bean.RuntimeVideoInfo;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the native decoding player (ijkplayer, a native decoder that can't run here). It decodes
 * and draws nothing: it opens its source (a file must exist, a URL must answer its first byte), then
 * plays on the main looper's clock (a paused one resumes where it was, a prepared or finished one starts
 * at the time given), its position moving with the elapsed time times the speed up to the
 * video's length (the data source's; a plain URL, of unknown length, ends as soon as it has started),
 * and tells its status, events (-99xxx) and errors (-88011 with -10000 for a source that can't be
 * opened, -10002 and the HTTP status for a refused one) as the native player does.
 */
public class IjkPlayer implements IPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStatus status = PlayerStatus.STATE_IDLE;
    private OnPlayerStatusChangeListener statusListener;
    private OnPlayerEventListener eventListener;
    private OnErrorEventListener errorListener;
    private String url;
    private int duration, position, openCount;
    /** Where to start once the source is open, null when no start was asked for. */
    private Integer pendingStart;
    private long startedAt;
    private float speed = 1f;
    private boolean autoPlay = true, looping, rendered;
    /** A plain URL (a start or end video): its length can't be known here, so it ends as soon as it has started. */
    private boolean lengthUnknown;
    private final Runnable complete = this::onComplete;

    public IjkPlayer(Context context) {
    }

    @Override
    public void setDataSource(VideoDataSourceHelper dataSource) {
        RuntimeVideoInfo info = dataSource.getRuntimeVideoInfo();
        lengthUnknown = false;
        open(dataSource.getVideoUri(), info == null ? 0 : info.getDuration() * 1000);
    }

    @Override
    public void setDataSource(String url) {
        lengthUnknown = true;
        open(url, 0);
    }

    private void open(String url, int durationMs) {
        handler.removeCallbacks(complete);
        this.url = url;
        duration = durationMs;
        position = 0;
        pendingStart = null;
        rendered = false;
        setStatus(PlayerStatus.STATE_INITIALIZED);
        Bundle bundle = BundlePool.obtain();
        bundle.putString("string_data", url);
        event(-99001, bundle);
        int open = ++openCount;
        new Thread(() -> {
            int[] error = check(url);
            handler.post(() -> {
                if (open == openCount) {
                    onOpened(error);
                }
            });
        }).start();
    }

    /**
     * {0} when the source can be read, else the error code and the HTTP status.
     */
    private static int[] check(String url) {
        if (url == null || !url.startsWith("http")) {
            return url != null && new File(url).isFile() ? new int[]{0} : new int[]{-10000};
        }
        Request request = new Request.Builder().url(url).header("Range", "bytes=0-0").build();
        try (Response response = OkHttpClientSingleton.getInstance().newCall(request).execute()) {
            return response.isSuccessful() ? new int[]{0} : new int[]{-10002, response.code()};
        } catch (IOException | IllegalArgumentException e) {
            return new int[]{-10000};
        }
    }

    private void onOpened(int[] error) {
        if (error[0] != 0) {
            setStatus(PlayerStatus.STATE_ERROR);
            if (errorListener != null) {
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg1", error[0]);
                bundle.putInt("int_arg2", error.length > 1 ? error[1] : 0);
                errorListener.onErrorEvent(-88011, bundle);
            }
            return;
        }
        setStatus(PlayerStatus.STATE_PREPARED);
        event(-99018, null);
        if (pendingStart != null && autoPlay) {
            start(pendingStart);
        }
    }

    @Override
    public void start(int msec) {
        switch (status) {
            case STATE_IDLE:
                if (url != null) {
                    open(url, duration);
                }
                pendingStart = msec;
                return;
            case STATE_INITIALIZED:
                pendingStart = msec;
                return;
            case STATE_ERROR:
            case STATE_STARTED:
                return;
            case STATE_PAUSED:
                break;
            default:
                position = clamp(msec);
        }
        startedAt = SystemClock.uptimeMillis();
        setStatus(PlayerStatus.STATE_STARTED);
        event(-99004, null);
        if (!rendered) {
            rendered = true;
            event(-99015, null);
        }
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (status == PlayerStatus.STATE_STARTED) {
            position = getCurrentPosition();
            handler.removeCallbacks(complete);
            setStatus(PlayerStatus.STATE_PAUSED);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", position);
            event(-99005, bundle);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (status == PlayerStatus.STATE_IDLE || status == PlayerStatus.STATE_INITIALIZED || status == PlayerStatus.STATE_ERROR) {
            return;
        }
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", msec);
        event(-99013, bundle);
        position = clamp(msec);
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        handler.post(() -> event(-99014, null));
    }

    @Override
    public void stop() {
        if (status != PlayerStatus.STATE_IDLE) {
            position = getCurrentPosition();
            handler.removeCallbacks(complete);
            setStatus(PlayerStatus.STATE_IDLE);
            event(-99007, null);
        }
    }

    @Override
    public void destroy() {
        openCount++;
        handler.removeCallbacksAndMessages(null);
        statusListener = null;
        eventListener = null;
        errorListener = null;
        status = PlayerStatus.STATE_IDLE;
    }

    @Override
    public int getCurrentPosition() {
        if (status != PlayerStatus.STATE_STARTED) {
            return position;
        }
        int now = position + (int) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getBufferedPercentage() {
        // Reports the whole video as buffered as soon as the source is open, where a real network
        // player reports only the share it has loaded so far.
        return status == PlayerStatus.STATE_IDLE || status == PlayerStatus.STATE_INITIALIZED ? 0 : 100;
    }

    @Override
    public PlayerStatus getPlayerState() {
        return status;
    }

    @Override
    public boolean isPlaying() {
        return status == PlayerStatus.STATE_STARTED;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        if (status == PlayerStatus.STATE_STARTED) {
            scheduleCompletion();
        }
        Bundle bundle = BundlePool.obtain();
        bundle.putFloat("float_data", speed);
        event(-99053, bundle);
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setAudioPlay(boolean audioOnly) {
    }

    @Override
    public void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusListener = listener;
    }

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void setOnErrorEventListener(OnErrorEventListener listener) {
        errorListener = listener;
    }

    private int clamp(int msec) {
        return duration > 0 ? Math.min(Math.max(msec, 0), duration) : Math.max(msec, 0);
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(complete);
        if ((duration > 0 || lengthUnknown) && status == PlayerStatus.STATE_STARTED) {
            handler.postDelayed(complete, (long) ((duration - getCurrentPosition()) / speed));
        }
    }

    private void onComplete() {
        if (looping) {
            start(0);
            return;
        }
        position = duration;
        setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
        event(-99016, null);
    }

    private void setStatus(PlayerStatus status) {
        this.status = status;
        if (statusListener != null) {
            statusListener.onStatusChange(status);
        }
    }

    private void event(int code, Bundle bundle) {
        if (eventListener != null) {
            eventListener.onPlayerEvent(code, bundle == null ? BundlePool.obtain() : bundle);
        }
    }
}
