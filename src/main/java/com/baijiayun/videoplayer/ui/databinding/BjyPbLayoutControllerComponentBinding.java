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

import j.o0_2;
import j.q0_2;

import t3.c;
import t3.d_2;

/**
 * Holds direct references to the views of the controller layout, so callers never repeat view
 * lookups. Every one of the 29 child views is required. An instance exists only if bind found all
 * of them under a RelativeLayout root.
 */
public final class BjyPbLayoutControllerComponentBinding implements c {
    @o0_2
    private final RelativeLayout rootView;
    @o0_2
    public final ImageView controllerLockIv;
    @o0_2
    public final TextView coverPlayerControllerAlbum;
    @o0_2
    public final ConstraintLayout coverPlayerControllerBottomContainer;
    @o0_2
    public final TextView coverPlayerControllerCdn;
    @o0_2
    public final TextView coverPlayerControllerFrame;
    @o0_2
    public final ImageView coverPlayerControllerGestureSwitch;
    @o0_2
    public final ImageView coverPlayerControllerImageViewBackIcon;
    @o0_2
    public final ImageView coverPlayerControllerImageViewPlayNext;
    @o0_2
    public final ImageView coverPlayerControllerImageViewPlayPrevious;
    @o0_2
    public final ImageView coverPlayerControllerImageViewPlayState;
    @o0_2
    public final ImageView coverPlayerControllerImageViewScreenshot;
    @o0_2
    public final ImageView coverPlayerControllerImageViewScreenshotV;
    @o0_2
    public final ImageView coverPlayerControllerImageViewSwitchScreen;
    @o0_2
    public final ImageView coverPlayerControllerIvForward;
    @o0_2
    public final ImageView coverPlayerControllerIvRewind;
    @o0_2
    public final ImageView coverPlayerControllerPip;
    @o0_2
    public final TextView coverPlayerControllerRate;
    @o0_2
    public final TextView coverPlayerControllerRoomOutline;
    @o0_2
    public final SeekBar coverPlayerControllerSeekBar;
    @o0_2
    public final LinearLayout coverPlayerControllerSeekContainer;
    @o0_2
    public final AppCompatImageView coverPlayerControllerShareIv;
    @o0_2
    public final TextView coverPlayerControllerSubtitle;
    @o0_2
    public final SubtitleView coverPlayerControllerSubtitleView;
    @o0_2
    public final TextView coverPlayerControllerTextViewCurrTime;
    @o0_2
    public final TextView coverPlayerControllerTextViewTotalTime;
    @o0_2
    public final TextView coverPlayerControllerTextViewVideoTitle;
    @o0_2
    public final TextView coverPlayerControllerTimeDivider;
    @o0_2
    public final ConstraintLayout coverPlayerControllerTopContainer;
    @o0_2
    public final TextView coverPlayerControllerTvSeekTime;

    /**
     * Private so that every instance comes from bind, which has already null-checked each
     * argument. Parameter order must match the argument order of the call in bind. With twelve
     * ImageView and eleven TextView parameters, swapping two neighbours still compiles but
     * silently wires a field to the wrong view.
     */
    private BjyPbLayoutControllerComponentBinding(@o0_2 RelativeLayout rootView, @o0_2 ImageView controllerLockIv, @o0_2 TextView coverPlayerControllerAlbum, @o0_2 ConstraintLayout coverPlayerControllerBottomContainer, @o0_2 TextView coverPlayerControllerCdn, @o0_2 TextView coverPlayerControllerFrame, @o0_2 ImageView coverPlayerControllerGestureSwitch, @o0_2 ImageView coverPlayerControllerImageViewBackIcon, @o0_2 ImageView coverPlayerControllerImageViewPlayNext, @o0_2 ImageView coverPlayerControllerImageViewPlayPrevious, @o0_2 ImageView coverPlayerControllerImageViewPlayState, @o0_2 ImageView coverPlayerControllerImageViewScreenshot, @o0_2 ImageView coverPlayerControllerImageViewScreenshotV, @o0_2 ImageView coverPlayerControllerImageViewSwitchScreen, @o0_2 ImageView coverPlayerControllerIvForward, @o0_2 ImageView coverPlayerControllerIvRewind, @o0_2 ImageView coverPlayerControllerPip, @o0_2 TextView coverPlayerControllerRate, @o0_2 TextView coverPlayerControllerRoomOutline, @o0_2 SeekBar coverPlayerControllerSeekBar, @o0_2 LinearLayout coverPlayerControllerSeekContainer, @o0_2 AppCompatImageView coverPlayerControllerShareIv, @o0_2 TextView coverPlayerControllerSubtitle, @o0_2 SubtitleView coverPlayerControllerSubtitleView, @o0_2 TextView coverPlayerControllerTextViewCurrTime, @o0_2 TextView coverPlayerControllerTextViewTotalTime, @o0_2 TextView coverPlayerControllerTextViewVideoTitle, @o0_2 TextView coverPlayerControllerTimeDivider, @o0_2 ConstraintLayout coverPlayerControllerTopContainer, @o0_2 TextView coverPlayerControllerTvSeekTime) {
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
     * Looks up each required child of view in a fixed order and stops at the first lookup that
     * returns null. It then throws NullPointerException naming that view's resource, and never
     * returns a partial binding. The cast of view itself to RelativeLayout happens only after all
     * lookups succeed, so a root of another type fails with ClassCastException instead of the
     * missing-view message.
     */
    @o0_2
    public static BjyPbLayoutControllerComponentBinding bind(@o0_2 View view) {
        // Assigned only on the failure path, after the nesting has been left.
        String resourceName;
        // id is reassigned just before each lookup and read again after the nested checks end, so
        // on failure it still holds the id of the lookup that returned null. Assigning an id after
        // its lookup would make the exception name the wrong view.
        int id = R.id_2.controller_lock_iv;
        // Each cast is checked at run time. A view present under this id but of another class
        // raises ClassCastException here, not the missing-view error. Changing a widget's class in
        // the layout therefore means changing the field, the constructor parameter and this cast
        // together.
        ImageView controllerLockIv = (ImageView) d_2.a(view, id);
        if (controllerLockIv != null) {
            id = R.id_2.cover_player_controller_album;
            TextView album = (TextView) d_2.a(view, id);
            if (album != null) {
                id = R.id_2.cover_player_controller_bottom_container;
                ConstraintLayout bottomContainer = (ConstraintLayout) d_2.a(view, id);
                if (bottomContainer != null) {
                    id = R.id_2.cover_player_controller_cdn;
                    TextView cdn = (TextView) d_2.a(view, id);
                    if (cdn != null) {
                        id = R.id_2.cover_player_controller_frame;
                        TextView frame = (TextView) d_2.a(view, id);
                        if (frame != null) {
                            id = R.id_2.cover_player_controller_gesture_switch;
                            ImageView gestureSwitch = (ImageView) d_2.a(view, id);
                            if (gestureSwitch != null) {
                                id = R.id_2.cover_player_controller_image_view_back_icon;
                                ImageView backIcon = (ImageView) d_2.a(view, id);
                                if (backIcon != null) {
                                    id = R.id_2.cover_player_controller_image_view_play_next;
                                    ImageView playNext = (ImageView) d_2.a(view, id);
                                    if (playNext != null) {
                                        id = R.id_2.cover_player_controller_image_view_play_previous;
                                        ImageView playPrevious = (ImageView) d_2.a(view, id);
                                        if (playPrevious != null) {
                                            id = R.id_2.cover_player_controller_image_view_play_state;
                                            ImageView playState = (ImageView) d_2.a(view, id);
                                            if (playState != null) {
                                                id = R.id_2.cover_player_controller_image_view_screenshot;
                                                ImageView screenshot = (ImageView) d_2.a(view, id);
                                                if (screenshot != null) {
                                                    id = R.id_2.cover_player_controller_image_view_screenshot_v;
                                                    ImageView screenshotV = (ImageView) d_2.a(view, id);
                                                    if (screenshotV != null) {
                                                        id = R.id_2.cover_player_controller_image_view_switch_screen;
                                                        ImageView switchScreen = (ImageView) d_2.a(view, id);
                                                        if (switchScreen != null) {
                                                            id = R.id_2.cover_player_controller_iv_forward;
                                                            ImageView forward = (ImageView) d_2.a(view, id);
                                                            if (forward != null) {
                                                                id = R.id_2.cover_player_controller_iv_rewind;
                                                                ImageView rewind = (ImageView) d_2.a(view, id);
                                                                if (rewind != null) {
                                                                    id = R.id_2.cover_player_controller_pip;
                                                                    ImageView pip = (ImageView) d_2.a(view, id);
                                                                    if (pip != null) {
                                                                        id = R.id_2.cover_player_controller_rate;
                                                                        TextView rate = (TextView) d_2.a(view, id);
                                                                        if (rate != null) {
                                                                            id = R.id_2.cover_player_controller_room_outline;
                                                                            TextView roomOutline = (TextView) d_2.a(view, id);
                                                                            if (roomOutline != null) {
                                                                                id = R.id_2.cover_player_controller_seek_bar;
                                                                                SeekBar seekBar = (SeekBar) d_2.a(view, id);
                                                                                if (seekBar != null) {
                                                                                    id = R.id_2.cover_player_controller_seek_container;
                                                                                    LinearLayout seekContainer = (LinearLayout) d_2.a(view, id);
                                                                                    if (seekContainer != null) {
                                                                                        id = R.id_2.cover_player_controller_share_iv;
                                                                                        // Must be an AppCompatImageView or a subclass; a
                                                                                        // plain ImageView under this id fails the cast.
                                                                                        AppCompatImageView shareIv = (AppCompatImageView) d_2.a(view, id);
                                                                                        if (shareIv != null) {
                                                                                            id = R.id_2.cover_player_controller_subtitle;
                                                                                            TextView subtitle = (TextView) d_2.a(view, id);
                                                                                            if (subtitle != null) {
                                                                                                id = R.id_2.cover_player_controller_subtitle_view;
                                                                                                // The layout must declare the SubtitleView class (or
                                                                                                // a subclass) for this id, not a generic view.
                                                                                                SubtitleView subtitleView = (SubtitleView) d_2.a(view, id);
                                                                                                if (subtitleView != null) {
                                                                                                    id = R.id_2.cover_player_controller_text_view_curr_time;
                                                                                                    TextView currTime = (TextView) d_2.a(view, id);
                                                                                                    if (currTime != null) {
                                                                                                        id = R.id_2.cover_player_controller_text_view_total_time;
                                                                                                        TextView totalTime = (TextView) d_2.a(view, id);
                                                                                                        if (totalTime != null) {
                                                                                                            id = R.id_2.cover_player_controller_text_view_video_title;
                                                                                                            TextView videoTitle = (TextView) d_2.a(view, id);
                                                                                                            if (videoTitle != null) {
                                                                                                                id = R.id_2.cover_player_controller_time_divider;
                                                                                                                TextView timeDivider = (TextView) d_2.a(view, id);
                                                                                                                if (timeDivider != null) {
                                                                                                                    id = R.id_2.cover_player_controller_top_container;
                                                                                                                    ConstraintLayout topContainer = (ConstraintLayout) d_2.a(view, id);
                                                                                                                    if (topContainer != null) {
                                                                                                                        id = R.id_2.cover_player_controller_tv_seek_time;
                                                                                                                        TextView seekTime = (TextView) d_2.a(view, id);
                                                                                                                        if (seekTime != null) {
                                                                                                                            // Reached only when all 29 lookups returned
                                                                                                                            // non-null. Arguments follow the constructor's
                                                                                                                            // parameter order, not alphabetical or layout order.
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
        // Every failed check falls through to here. The message carries the full resource name,
        // for example "Missing required view with ID: <package>:id/cover_player_controller_pip"
        // when the pip lookup is the first to return null.
        resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with no parent. LayoutInflater then ignores the root element's layout_ attributes,
     * so callers that need the XML width, height or margins should use the three-argument overload
     * with a parent.
     */
    @o0_2
    public static BjyPbLayoutControllerComponentBinding inflate(@o0_2 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @Override // t3.c
    @o0_2
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent is passed to the inflater only so layout params can be built from it; the
     * inflater itself never attaches. viewGroup may be null only when attachToParent is false,
     * otherwise addView throws NullPointerException.
     */
    @o0_2
    public static BjyPbLayoutControllerComponentBinding inflate(@o0_2 LayoutInflater layoutInflater, @q0_2 ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.bjy_pb_layout_controller_component, viewGroup, false);
        // Attaching happens before bind. If bind then throws for a missing view, the inflated view
        // stays in the parent.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind checks every required view even on a freshly inflated layout. A
        // configuration-specific layout variant that drops one of these ids fails here.
        return bind(inflate);
    }
}
