/*
 * Creates players. createDefaultVideoPlayer builds a plain player with no context, while Builder
 * collects options and applies them in build. build picks the mixed-segment implementation when
 * setMixedPlayback(true) was called and requires setContext to have been called first. It then
 * applies background audio, looping, preferred definitions, lifecycle registration, breakpoint
 * memory and user info to the new player.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.List;
import java.util.Objects;

public class VideoPlayerFactory {
    public static IBJYVideoPlayer createDefaultVideoPlayer() {
        // Passes a null context and applies none of the builder's settings.
        return new BJYVideoPlayerImpl(null);
    }

    public static BJYPlayerView createPlayerView(Context context) {
        return new BJYPlayerView(context);
    }

    public static class Builder {
        /**
         * Only the application context derived in setContext is stored, not the context passed in.
         */
        private Context mContext;
        private boolean supportBackgroundAudio = false;
        private boolean supportLooping = false;
        private boolean supportBreakPointPlay = false;
        private Lifecycle lifecycle;
        private List<VideoDefinition> preferredDefinitionList;
        private boolean isMixedPlayback = false;
        /**
         * Statistics reporting defaults to on; the other flags default to off.
         */
        private boolean enableStatisticsReport = true;
        private String userName;
        private String userIdentity;

        public Builder setContext(Context context) {
            // A null argument throws NullPointerException here, before anything is stored.
            this.mContext = context.getApplicationContext();
            return this;
        }

        public Builder setSupportBreakPointPlay(boolean supportBreakPointPlay) {
            this.supportBreakPointPlay = supportBreakPointPlay;
            return this;
        }

        public Builder setSupportBackgroundAudio(boolean background) {
            this.supportBackgroundAudio = background;
            return this;
        }

        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder setSupportLooping(boolean supportLooping) {
            this.supportLooping = supportLooping;
            return this;
        }

        public Builder setPreferredDefinitions(List<VideoDefinition> preferredDefinitionList) {
            this.preferredDefinitionList = preferredDefinitionList;
            return this;
        }

        public Builder setMixedPlayback(boolean mixedPlayback) {
            this.isMixedPlayback = mixedPlayback;
            return this;
        }

        public Builder setStatisticReportEnable(boolean enableStatisticsReport) {
            this.enableStatisticsReport = enableStatisticsReport;
            return this;
        }

        public Builder setUserInfo(String userName, String userIdentity){
            this.userName = userName;
            this.userIdentity = userIdentity;
            return this;
        }

        public IBJYVideoPlayer build() {
            BJYVideoPlayerImpl innerBuiltPlayer;
            if (isMixedPlayback) {
                // checkNotNull throws NullPointerException with this message if setContext was
                // never called.
                innerBuiltPlayer = new BJYVideoPlayerMixedImpl(checkNotNull(mContext, "context == null, please call setContext first."), enableStatisticsReport);
            } else {
                innerBuiltPlayer = new BJYVideoPlayerImpl(checkNotNull(mContext, "context == null, please call setContext first."), enableStatisticsReport);
            }
            innerBuiltPlayer.supportBackgroundAudio(supportBackgroundAudio);
            // Looping is always applied; the mixed implementation records the flag but keeps its
            // underlying player from looping.
            innerBuiltPlayer.supportLooping(supportLooping);
            if (null != preferredDefinitionList) {
                innerBuiltPlayer.setPreferredDefinitions(preferredDefinitionList);
            }
            // The player can be added as an observer because IBJYVideoPlayer extends
            // LifecycleObserver.
            if (null != lifecycle) {
                lifecycle.addObserver(innerBuiltPlayer);
            }
            if (supportBreakPointPlay) {
                innerBuiltPlayer.enableBreakPointMemory(checkNotNull(mContext, "context == null"));
            }
            // User info is applied when either value is non-empty, and the other value is passed
            // as is, even if it is null.
            if (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(userIdentity)) {
                innerBuiltPlayer.setUserInfo(userName, userIdentity);
            }
            return innerBuiltPlayer;
        }

        @NonNull
        private static <T> T checkNotNull(T reference, String errorMessage) {
            // Returns the reference unchanged so the check can be used inline as a constructor
            // argument.
            Objects.requireNonNull(reference, errorMessage);
            return reference;
        }
    }
}
