/*
 * Parses SRT text into parallel lists of cue times and cue texts, then matches them against the
 * player's position on each time update. Only a change of shown text reaches the listener. Loading
 * replaces the cues in one step, and setEnabled or a finished load forces the current text to be
 * sent again.
 */
package com.baijiayun.videoplayer;

import android.text.TextUtils;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.network.OkHttpClientSingleton;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.subtitle.OnCubChangeListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a video's subtitles (SRT files, from a URL or a downloaded file; two for bilingual ones): as
 * the player's time moves it tells its listener the text of the cue at that time ("" between cues).
 */
public class SubtitleEngine {
    /**
     * Matches "h:m:s,ms --> h:m:s,ms", with a comma or a dot before the milliseconds. Groups 1-4
     * are the start and groups 5-8 the end.
     */
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private final BJYVideoPlayerImpl player;
    private OnCubChangeListener cubChangeListener;
    /**
     * Index i of cueTimes holds {startMs, endMs} for the text at index i of cueTexts. A cue covers
     * start inclusive to end exclusive.
     */
    private List<long[]> cueTimes = Collections.emptyList();
    private List<String> cueTexts = Collections.emptyList();
    private boolean enabled = true;
    /**
     * Holds the last text sent to the listener. Setting it to null makes the next show send even
     * unchanged text.
     */
    private String shown;
    private Disposable loading;
    /**
     * The position is multiplied by 1000 so it compares with cue times in milliseconds.
     */
    private final OnPlayingTimeChangeListener timeListener = (currentTime, duration) -> show(currentTime * 1000L);

    public SubtitleEngine(BJYVideoPlayerImpl player) {
        this.player = player;
        player.addOnPlayingTimeChangeListener(timeListener);
    }

    public void setCubChangeListener(OnCubChangeListener listener) {
        cubChangeListener = listener;
    }

    public void setSubtitleUrl(String url) {
        setSubtitleUrls(url, null);
    }

    /**
     * Loads the Chinese and English subtitles (either may be empty) and shows their cues joined by a line
     * break.
     */
    public void setSubtitleUrls(String zhUrl, String enUrl) {
        // The previous load is disposed so its later result cannot overwrite the cues of this
        // newer one.
        RxUtils.dispose(loading);
        loading = Observable.fromCallable(() -> {
            List<long[]> times = new ArrayList<>();
            List<String> texts = new ArrayList<>();
            // Both files go into the same lists with the Chinese file first. Cues overlapping in
            // time therefore show the Chinese line above the English one.
            parse(read(zhUrl), times, texts);
            parse(read(enUrl), times, texts);
            return new Object[]{times, texts};
        }).compose(RxUtils.observableIO2Main()).subscribe(cues -> {
            cueTimes = (List<long[]>) cues[0];
            cueTexts = (List<String>) cues[1];
            shown = null;
            show(player.getCurrentPosition() * 1000L);
        }, Throwable::printStackTrace);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling makes show build "", so the listener is told to clear the text once.
        shown = null;
        show(player.getCurrentPosition() * 1000L);
    }

    public void release() {
        RxUtils.dispose(loading);
        player.playingTimeListeners.remove(timeListener);
        cubChangeListener = null;
    }

    private void show(long positionMs) {
        StringBuilder text = new StringBuilder();
        // Every cue covering the position is appended in list order, in a linear scan on each time
        // update.
        for (int i = 0; enabled && i < cueTimes.size(); i++) {
            if (cueTimes.get(i)[0] <= positionMs && positionMs < cueTimes.get(i)[1]) {
                text.append(text.length() == 0 ? "" : "\n").append(cueTexts.get(i));
            }
        }
        // With no listener set, shown is not updated, so the first update after a listener is set
        // delivers the text.
        if (!text.toString().equals(shown) && cubChangeListener != null) {
            shown = text.toString();
            cubChangeListener.onCubChange(shown);
        }
    }

    private static String read(String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Anything not starting with "http" is read as a local file path in UTF-8.
        if (!url.startsWith("http")) {
            return new String(Files.readAllBytes(new File(url).toPath()), StandardCharsets.UTF_8);
        }
        try (Response response = OkHttpClientSingleton.getInstance().newCall(new Request.Builder().url(url).build()).execute()) {
            // A failed HTTP status yields "", which parses to no cues.
            return response.isSuccessful() ? response.body().string() : "";
        }
    }

    private static void parse(String srt, List<long[]> times, List<String> texts) {
        // Carriage returns are removed first so CRLF files also split on blank lines. Each block
        // is one cue.
        for (String block : srt.replace("\r", "").split("\n\\s*\n")) {
            Matcher matcher = TIMES.matcher(block);
            if (matcher.find()) {
                times.add(new long[]{millis(matcher, 1), millis(matcher, 5)});
                // The cue index line before the times is skipped. The text is everything after the
                // time line, trimmed, with inner line breaks kept.
                texts.add(block.substring(matcher.end()).trim());
            }
        }
    }

    private static long millis(Matcher matcher, int group) {
        // The fraction digits are read as a whole number of milliseconds. For example,
        // 00:01:02,500 gives ((0*60+1)*60+2)*1000+500 = 62500.
        return ((Long.parseLong(matcher.group(group)) * 60 + Long.parseLong(matcher.group(group + 1))) * 60
                + Long.parseLong(matcher.group(group + 2))) * 1000 + Long.parseLong(matcher.group(group + 3));
    }
}
