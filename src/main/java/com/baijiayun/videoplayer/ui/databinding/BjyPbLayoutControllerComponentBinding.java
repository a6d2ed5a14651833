/*
 * Gives typed access to the views of the bjy_pb_layout_controller_component layout, which hang
 * beneath a RelativeLayout root. Both inflate methods inflate that layout and pass its root to
 * bind. bind looks up 29 child ids in a fixed order, which is the alphabetical order of the id
 * names. Only when every one is found does bind pass them, with the root, to the private
 * constructor. The first id not found stops the lookups and is named in a NullPointerException, so
 * no binding object ever exists holding a null view. Every field is final and set once, and
 * getRoot hands back the root.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.subtitle.SubtitleView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding, so code that takes any binding can reach the layout root through
 * getRoot. Each public field refers to a view that bind found beneath that root.
 */
public final class BjyPbLayoutControllerComponentBinding implements ViewBinding {
    /**
     * Holds the view handed to bind, cast to RelativeLayout. It is the layout's own root, not a
     * parent it was added to, because the three-argument inflate passes the inflated view to bind
     * rather than the parent.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Looked up first, under R.id.controller_lock_iv, the only id here without the
     * cover_player_controller_ prefix. If this view is missing, the exception names it no matter
     * which other views are also absent.
     */
    @NonNull
    public final ImageView controllerLockIv;
    @NonNull
    public final TextView coverPlayerControllerAlbum;
    /**
     * Found by id like the leaf views, but bind casts it to ConstraintLayout. If that id sits on
     * another kind of view, binding fails with a ClassCastException rather than the missing-view
     * error.
     */
    @NonNull
    public final ConstraintLayout coverPlayerControllerBottomContainer;
    @NonNull
    public final TextView coverPlayerControllerCdn;
    @NonNull
    public final TextView coverPlayerControllerFrame;
    @NonNull
    public final ImageView coverPlayerControllerGestureSwitch;
    @NonNull
    public final ImageView coverPlayerControllerImageViewBackIcon;
    @NonNull
    public final ImageView coverPlayerControllerImageViewPlayNext;
    /**
     * Looked up right after coverPlayerControllerImageViewPlayNext. If a layout lacks both, the
     * error names the play_next id, because that lookup fails first and the play_previous lookup
     * never runs.
     */
    @NonNull
    public final ImageView coverPlayerControllerImageViewPlayPrevious;
    @NonNull
    public final ImageView coverPlayerControllerImageViewPlayState;
    @NonNull
    public final ImageView coverPlayerControllerImageViewScreenshot;
    /**
     * Bound from its own id, the screenshot id with a _v suffix, which is looked up right after
     * the one without it. The two are separate views and both must be present.
     */
    @NonNull
    public final ImageView coverPlayerControllerImageViewScreenshotV;
    @NonNull
    public final ImageView coverPlayerControllerImageViewSwitchScreen;
    @NonNull
    public final ImageView coverPlayerControllerIvForward;
    @NonNull
    public final ImageView coverPlayerControllerIvRewind;
    @NonNull
    public final ImageView coverPlayerControllerPip;
    @NonNull
    public final TextView coverPlayerControllerRate;
    @NonNull
    public final TextView coverPlayerControllerRoomOutline;
    /**
     * Cast to SeekBar in bind, so a view of another type under cover_player_controller_seek_bar
     * throws a ClassCastException when bind runs, not later.
     */
    @NonNull
    public final SeekBar coverPlayerControllerSeekBar;
    @NonNull
    public final LinearLayout coverPlayerControllerSeekContainer;
    /**
     * Declared as AppCompatImageView, narrower than the ImageView used for the other icons. The
     * view under cover_player_controller_share_iv must be that class or a subclass of it for the
     * cast in bind to succeed.
     */
    @NonNull
    public final AppCompatImageView coverPlayerControllerShareIv;
    @NonNull
    public final TextView coverPlayerControllerSubtitle;
    /**
     * A SubtitleView from this project's subtitle package. It is found and cast the same way as
     * the platform views, and its constructor has already run during inflation by the time bind
     * sees it.
     */
    @NonNull
    public final SubtitleView coverPlayerControllerSubtitleView;
    /**
     * The first of three consecutive text_view_ ids: current time, total time and video title are
     * checked in that order, so a missing current-time view hides whether the later two exist.
     */
    @NonNull
    public final TextView coverPlayerControllerTextViewCurrTime;
    @NonNull
    public final TextView coverPlayerControllerTextViewTotalTime;
    @NonNull
    public final TextView coverPlayerControllerTextViewVideoTitle;
    @NonNull
    public final TextView coverPlayerControllerTimeDivider;
    /**
     * Found next to last, after the time divider. Together with
     * coverPlayerControllerBottomContainer it is one of the two ConstraintLayout fields.
     */
    @NonNull
    public final ConstraintLayout coverPlayerControllerTopContainer;
    /**
     * The last lookup. The constructor call sits inside the check for this view, so reaching it
     * means all 29 views were found.
     */
    @NonNull
    public final TextView coverPlayerControllerTvSeekTime;

    /**
     * Private, so bind is the only way to build a binding. It stores its arguments without checks
     * and relies on bind to pass only non-null views.
     */
    private BjyPbLayoutControllerComponentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView controllerLockIv, @NonNull TextView coverPlayerControllerAlbum, @NonNull ConstraintLayout coverPlayerControllerBottomContainer, @NonNull TextView coverPlayerControllerCdn, @NonNull TextView coverPlayerControllerFrame, @NonNull ImageView coverPlayerControllerGestureSwitch, @NonNull ImageView coverPlayerControllerImageViewBackIcon, @NonNull ImageView coverPlayerControllerImageViewPlayNext, @NonNull ImageView coverPlayerControllerImageViewPlayPrevious, @NonNull ImageView coverPlayerControllerImageViewPlayState, @NonNull ImageView coverPlayerControllerImageViewScreenshot, @NonNull ImageView coverPlayerControllerImageViewScreenshotV, @NonNull ImageView coverPlayerControllerImageViewSwitchScreen, @NonNull ImageView coverPlayerControllerIvForward, @NonNull ImageView coverPlayerControllerIvRewind, @NonNull ImageView coverPlayerControllerPip, @NonNull TextView coverPlayerControllerRate, @NonNull TextView coverPlayerControllerRoomOutline, @NonNull SeekBar coverPlayerControllerSeekBar, @NonNull LinearLayout coverPlayerControllerSeekContainer, @NonNull AppCompatImageView coverPlayerControllerShareIv, @NonNull TextView coverPlayerControllerSubtitle, @NonNull SubtitleView coverPlayerControllerSubtitleView, @NonNull TextView coverPlayerControllerTextViewCurrTime, @NonNull TextView coverPlayerControllerTextViewTotalTime, @NonNull TextView coverPlayerControllerTextViewVideoTitle, @NonNull TextView coverPlayerControllerTimeDivider, @NonNull ConstraintLayout coverPlayerControllerTopContainer, @NonNull TextView coverPlayerControllerTvSeekTime) {
        this.rootView = rootView;
        this.controllerLockIv = controllerLockIv;
        this.coverPlayerControllerAlbum = coverPlayerControllerAlbum;
        this.coverPlayerControllerBottomContainer = coverPlayerControllerBottomContainer;
        this.coverPlayerControllerCdn = coverPlayerControllerCdn;
        this.coverPlayerControllerFrame = coverPlayerControllerFrame;
        this.coverPlayerControllerGestureSwitch = coverPlayerControllerGestureSwitch;
        this.coverPlayerControllerImageViewBackIcon = coverPlayerControllerImageViewBackIcon;
        this.coverPlayerControllerImageViewPlayNext = coverPlayerControllerImageViewPlayNext;
        this.coverPlayerControllerImageViewPlayPrevious = coverPlayerControllerImageViewPlayPrevious;
        this.coverPlayerControllerImageViewPlayState = coverPlayerControllerImageViewPlayState;
        this.coverPlayerControllerImageViewScreenshot = coverPlayerControllerImageViewScreenshot;
        this.coverPlayerControllerImageViewScreenshotV = coverPlayerControllerImageViewScreenshotV;
        this.coverPlayerControllerImageViewSwitchScreen = coverPlayerControllerImageViewSwitchScreen;
        this.coverPlayerControllerIvForward = coverPlayerControllerIvForward;
        this.coverPlayerControllerIvRewind = coverPlayerControllerIvRewind;
        this.coverPlayerControllerPip = coverPlayerControllerPip;
        this.coverPlayerControllerRate = coverPlayerControllerRate;
        this.coverPlayerControllerRoomOutline = coverPlayerControllerRoomOutline;
        this.coverPlayerControllerSeekBar = coverPlayerControllerSeekBar;
        this.coverPlayerControllerSeekContainer = coverPlayerControllerSeekContainer;
        this.coverPlayerControllerShareIv = coverPlayerControllerShareIv;
        this.coverPlayerControllerSubtitle = coverPlayerControllerSubtitle;
        this.coverPlayerControllerSubtitleView = coverPlayerControllerSubtitleView;
        this.coverPlayerControllerTextViewCurrTime = coverPlayerControllerTextViewCurrTime;
        this.coverPlayerControllerTextViewTotalTime = coverPlayerControllerTextViewTotalTime;
        this.coverPlayerControllerTextViewVideoTitle = coverPlayerControllerTextViewVideoTitle;
        this.coverPlayerControllerTimeDivider = coverPlayerControllerTimeDivider;
        this.coverPlayerControllerTopContainer = coverPlayerControllerTopContainer;
        this.coverPlayerControllerTvSeekTime = coverPlayerControllerTvSeekTime;
    }

    /**
     * Works on any view whose subtree holds the layout's ids. Each lookup searches the children of
     * view and their descendants, so view itself is never matched. A view that is not a ViewGroup
     * finds nothing and fails on the first id.
     */
    @NonNull
    public static BjyPbLayoutControllerComponentBinding bind(@NonNull View view) {
        // Declared up front but filled only on the failure path, after every nested check has
        // fallen through.
        String resourceName;
        // id is overwritten just before each lookup. Once the nested checks fall through, it still
        // holds the id of the first view that was not found, which the error below reports.
        int id = R.id.controller_lock_iv;
        ImageView controllerLockIv = (ImageView) ViewBindings.findChildViewById(view, id);
        // Each check guards the next lookup, so lookups stop at the first null. Ids after a
        // missing one are never searched, and only one missing view is reported per call.
        if (controllerLockIv != null) {
            id = R.id.cover_player_controller_album;
            TextView album = (TextView) ViewBindings.findChildViewById(view, id);
            if (album != null) {
                id = R.id.cover_player_controller_bottom_container;
                ConstraintLayout bottomContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (bottomContainer != null) {
                    id = R.id.cover_player_controller_cdn;
                    TextView cdn = (TextView) ViewBindings.findChildViewById(view, id);
                    if (cdn != null) {
                        id = R.id.cover_player_controller_frame;
                        TextView frame = (TextView) ViewBindings.findChildViewById(view, id);
                        if (frame != null) {
                            id = R.id.cover_player_controller_gesture_switch;
                            ImageView gestureSwitch = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (gestureSwitch != null) {
                                id = R.id.cover_player_controller_image_view_back_icon;
                                ImageView backIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (backIcon != null) {
                                    id = R.id.cover_player_controller_image_view_play_next;
                                    ImageView playNext = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (playNext != null) {
                                        id = R.id.cover_player_controller_image_view_play_previous;
                                        ImageView playPrevious = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (playPrevious != null) {
                                            id = R.id.cover_player_controller_image_view_play_state;
                                            ImageView playState = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (playState != null) {
                                                id = R.id.cover_player_controller_image_view_screenshot;
                                                ImageView screenshot = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (screenshot != null) {
                                                    id = R.id.cover_player_controller_image_view_screenshot_v;
                                                    ImageView screenshotV = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (screenshotV != null) {
                                                        id = R.id.cover_player_controller_image_view_switch_screen;
                                                        ImageView switchScreen = (ImageView) ViewBindings.findChildViewById(view, id);
                                                        if (switchScreen != null) {
                                                            id = R.id.cover_player_controller_iv_forward;
                                                            ImageView forward = (ImageView) ViewBindings.findChildViewById(view, id);
                                                            if (forward != null) {
                                                                id = R.id.cover_player_controller_iv_rewind;
                                                                ImageView rewind = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                if (rewind != null) {
                                                                    id = R.id.cover_player_controller_pip;
                                                                    ImageView pip = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                    if (pip != null) {
                                                                        id = R.id.cover_player_controller_rate;
                                                                        TextView rate = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (rate != null) {
                                                                            id = R.id.cover_player_controller_room_outline;
                                                                            TextView roomOutline = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (roomOutline != null) {
                                                                                id = R.id.cover_player_controller_seek_bar;
                                                                                SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, id);
                                                                                if (seekBar != null) {
                                                                                    id = R.id.cover_player_controller_seek_container;
                                                                                    LinearLayout seekContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                    if (seekContainer != null) {
                                                                                        id = R.id.cover_player_controller_share_iv;
                                                                                        AppCompatImageView shareIv = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                                                                        if (shareIv != null) {
                                                                                            id = R.id.cover_player_controller_subtitle;
                                                                                            TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (subtitle != null) {
                                                                                                id = R.id.cover_player_controller_subtitle_view;
                                                                                                SubtitleView subtitleView = (SubtitleView) ViewBindings.findChildViewById(view, id);
                                                                                                if (subtitleView != null) {
                                                                                                    id = R.id.cover_player_controller_text_view_curr_time;
                                                                                                    TextView currTime = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (currTime != null) {
                                                                                                        id = R.id.cover_player_controller_text_view_total_time;
                                                                                                        TextView totalTime = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (totalTime != null) {
                                                                                                            id = R.id.cover_player_controller_text_view_video_title;
                                                                                                            TextView videoTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (videoTitle != null) {
                                                                                                                id = R.id.cover_player_controller_time_divider;
                                                                                                                TextView timeDivider = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (timeDivider != null) {
                                                                                                                    id = R.id.cover_player_controller_top_container;
                                                                                                                    ConstraintLayout topContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (topContainer != null) {
                                                                                                                        id = R.id.cover_player_controller_tv_seek_time;
                                                                                                                        TextView seekTime = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (seekTime != null) {
                                                                                                                            // Reached only when every lookup succeeded. The cast
                                                                                                                            // of view to RelativeLayout still throws a
                                                                                                                            // ClassCastException if bind is given a root of
                                                                                                                            // another type, even when all the children were
                                                                                                                            // found.
                                                                                                                            return new BjyPbLayoutControllerComponentBinding((RelativeLayout) view, controllerLockIv, album, bottomContainer, cdn, frame, gestureSwitch, backIcon, playNext, playPrevious, playState, screenshot, screenshotV, switchScreen, forward, rewind, pip, rate, roomOutline, seekBar, seekContainer, shareIv, subtitle, subtitleView, currTime, totalTime, videoTitle, timeDivider, topContainer, seekTime);
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view through cover_player_controller_rate is found but
        // cover_player_controller_room_outline is not, id holds
        // R.id.cover_player_controller_room_outline here. getResourceName then turns it into a
        // name of the form package:id/cover_player_controller_room_outline.
        resourceName = view.getResources().getResourceName(id);
        // Failure is signalled by an exception, never by a null return, so callers of bind and of
        // both inflate methods get either a complete binding or none.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is left
     * unattached. The caller has to add getRoot to a view hierarchy itself.
     */
    @NonNull
    public static BjyPbLayoutControllerComponentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * viewGroup may be null only when attachToParent is false, because the attach step calls
     * addView on it.
     */
    @NonNull
    public static BjyPbLayoutControllerComponentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false stops LayoutInflater from attaching the view and returning the parent
        // instead. The parent, when given, still supplies layout params for the root, and bind
        // receives the inflated RelativeLayout root it casts.
        View inflate = layoutInflater.inflate(R.layout.bjy_pb_layout_controller_component, viewGroup, false);
        if (attachToParent) {
            // The root is added as the last child of viewGroup. bind runs only after this, so if a
            // view is missing the exception is thrown with the root already inside the parent.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
