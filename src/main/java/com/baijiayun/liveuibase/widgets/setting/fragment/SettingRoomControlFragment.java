/*
 * Builds the room-control section of the settings panel. On init it shows, hides and enables
 * switches by role, room type, class state and partner config, and fills them from the current
 * room state. It then routes user actions to the base class's switch methods and subscribes to
 * room observables so that later changes redraw the switches. The four subscriptions are held in
 * fields and released only in dispose. The auto picture-in-picture switch keeps its value in the
 * default MMKV store under the key "pip".
 */
package com.baijiayun.liveuibase.widgets.setting.fragment;

import android.os.Bundle;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.livebase.context.LPConstants.LPForbidChatType;
import com.baijiayun.livebase.context.LPConstants.LPRoomType;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.LPRoomForbidChatResult;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.SettingSwitch;
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment;
import com.tencent.mmkv.MMKV;

import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.Nullable;

public final class SettingRoomControlFragment extends BaseSettingFragment {
    /**
     * Subscription handles assigned by initRoomControlContainer and released together in dispose.
     */
    private Disposable subscriptionOfForbidAllChat;
    private Disposable subscriptionOfForbidRaiseHand;
    private Disposable disposableOfMirrorModeSwitch;
    private Disposable subscriptionOfForbidAllAudio;
    /**
     * Previous non-null mirror model, which onMirrorModeChange compares against; it starts as a
     * default-constructed model so the first real event has a baseline.
     */
    private LPMirrorModeModel lastMirrorModeModel = new LPMirrorModeModel();
    /**
     * The default MMKV instance is resolved on the first getMmkv call, not when the fragment is
     * constructed.
     */
    private final Lazy<MMKV> mmkvLazy = LazyKt.lazy(
            () -> MMKV.defaultMMKV()
    );

    private MMKV getMmkv() {
        return mmkvLazy.getValue();
    }

    /**
     * Hides the label, open button and close button for both the horizontal and vertical
     * all-mirror rows.
     */
    private void hideMirrorMenu() {
        $.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE);
    }

    /**
     * Used for users who are neither teacher nor assistant; the forbid-all-audio and auto
     * picture-in-picture rows are left as they are.
     */
    private void hideRoomControlMenu() {
        // 屏蔽举手开关
        $.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE);
        // 屏蔽全体禁言开关
        $.id(R.id.bjy_base_setting_forbid_all_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_forbid_all_switch).visibility(View.GONE);
        // 屏蔽镜像文字和按钮
        $.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE);
    }


    /**
     * Steps run in a fixed order: visibility by room type, enable state by class start, mirror and
     * role hiding, initial values, listeners, then subscriptions. Initial values are applied
     * before any listener is attached.
     */
    private void initRoomControlContainer() {
        $.clearRefCache();
        // Only teachers or assistants in rooms other than Multi get room-type-specific rows;
        // everyone else keeps the layout defaults here.
        if (isTeacherOrAssistant() && getRoomType() != LPRoomType.Multi) {
            if ((getRoomType() == LPRoomType.SmallGroup
                    || getRoomType() == LPRoomType.NewSmallGroup)
                    || getRoomType() == LPRoomType.DoubleTeachers) {
                $.id(R.id.bjy_base_setting_forbid_all_audio_text).visibility(View.VISIBLE);
                $.id(R.id.bjy_base_setting_forbid_all_audio_switch).visibility(View.VISIBLE);

                $.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE);
                $.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE);

                // Among the group room types, only NewSmallGroup hides the auto picture-in-picture
                // row; SmallGroup and DoubleTeachers show it.
                if (getRoomType() == LPRoomType.NewSmallGroup) {
                    $.id(R.id.bjy_base_setting_auto_pip_text).visibility(View.GONE);
                    $.id(R.id.bjy_base_setting_auto_pip_switch).visibility(View.GONE);
                } else {
                    $.id(R.id.bjy_base_setting_auto_pip_text).visibility(View.VISIBLE);
                    $.id(R.id.bjy_base_setting_auto_pip_switch).visibility(View.VISIBLE);
                }

            } else if (getRoomType() == LPRoomType.Single || getRoomType() == LPRoomType.OneOnOne) {
                $.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE);
                $.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE);
            }
        }
        // Before class starts, all three switches are disabled. After it starts, only audio and
        // raise-hand are re-enabled; the forbid-all chat switch's enable state is left to the chat
        // observable handler below.
        if (!isClassStart()) {
            setForbidAllAudioEnable(false);
            setForbiddenEnable(false);
            setForbidRaiseHandEnable(false);
        } else {
            setForbidAllAudioEnable(true);
            setForbidRaiseHandEnable(true);
        }

        // The mirror rows disappear when the WebRTC type is 0 or the partner config turns off
        // mirror switching.
        if (getWebrtcType() == 0
                || !routerViewModel.getLiveRoom().getPartnerConfig().enableSwitchMirrorMode) {
            hideMirrorMenu();
        }

        if (!isTeacherOrAssistant()) {
            hideRoomControlMenu();
        }
        showForbidRaiseHand(getForbidRaiseHandStatus());
        showForbidden(getForbidStatus());
        // Passing null takes the initial branch of onMirrorModeChange: both open buttons become
        // enabled and unselected, and each close button is enabled only if its mirror set is
        // non-empty.
        onMirrorModeChange(null, getHorizontalMirrorModeSet(), getVerticalMirrorModeSet());
        showForbidAllAudio(getForbidAllAudioStatus());

        SettingRoomControlFragment fragment = this;
        ((SettingSwitch) $.id(R.id.bjy_base_setting_forbid_raise_hands_switch)
                .view()).
                setOnCheckedChangeListener((buttonView, status) -> fragment.switchForbidRaiseHand());

        ((SettingSwitch) $.id(R.id.bjy_base_setting_forbid_all_switch)
                .view()).
                setOnCheckedChangeListener((buttonView, status) -> {
                    // When switchForbidStatus returns false, the switch is redrawn as not
                    // forbidden, so the display does not keep a state that was not applied.
                    if (!fragment.switchForbidStatus()) {
                        fragment.showForbidden(false);
                    }
                });

        ((SettingSwitch) $.id(R.id.bjy_base_setting_forbid_all_audio_switch)
                .view()).
                setOnCheckedChangeListener((buttonView, status) -> fragment.switchForbidAllAudio(status == 0));

        ((SettingSwitch) $.id(R.id.bjy_base_setting_auto_pip_switch)
                .view()).setCheckedStatus(getMmkv().decodeBool("pip", true));
        ((SettingSwitch) $.id(R.id.bjy_base_setting_auto_pip_switch).view()).
                setOnCheckedChangeListener((buttonView, status) -> fragment.getMmkv().encode("pip", status == 0));

        $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).clicked(v -> fragment.switchAllHorizonMirrorMode(true));
        $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).clicked(v -> fragment.switchAllHorizonMirrorMode(false));
        $.id(R.id.bjy_base_setting_all_vertical_mirror_open).clicked(v -> fragment.switchAllVerticalMirrorMode(true));
        $.id(R.id.bjy_base_setting_all_vertical_mirror_close).clicked(v -> fragment.switchAllVerticalMirrorMode(false));

        // 聊天室禁言
        Observable<LPRoomForbidChatResult> forbidAllChatObservable = routerViewModel.getLiveRoom().getChatVM().getObservableOfForbidAllChatStatus().observeOn(AndroidSchedulers.mainThread());

        // Only TYPE_ALL events for a user whose group is not 0 change the enable state, disabling
        // the switch while the forbid is in effect. Every event, whatever its type, updates the
        // checked state from isForbid.
        Consumer<LPRoomForbidChatResult> forbidAllChatHandler = result -> {
            if (result.type == LPForbidChatType.TYPE_ALL) {
                if (routerViewModel.getLiveRoom().getCurrentUser().getGroup() != 0) {
                    fragment.setForbiddenEnable(!result.isForbid);
                }
            }
            fragment.showForbidden(result.isForbid);
        };

        subscriptionOfForbidAllChat = forbidAllChatObservable.subscribe(result -> forbidAllChatHandler.accept(result));

        Observable<Boolean> forbidRaiseHandObservable = routerViewModel.getLiveRoom().getObservableOfForbidRaiseHand().observeOn(AndroidSchedulers.mainThread());

        Consumer<Boolean> forbidRaiseHandHandler = aBoolean -> {
            fragment.showForbidRaiseHand(aBoolean);
        };

        subscriptionOfForbidRaiseHand = forbidRaiseHandObservable.subscribe(aBoolean -> forbidRaiseHandHandler.accept(aBoolean));

        // Unlike the other three streams, this one has no observeOn, so its handler runs on
        // whichever thread emits.
        Observable<Boolean> observableOfForbidAllAudioStatus = routerViewModel.getLiveRoom().getObservableOfForbidAllAudioStatus();
        // Teachers and assistants only see the new state. For other users, a forbid turns off
        // their own microphone if audio is attached, and nothing re-attaches it when the forbid is
        // lifted.
        Consumer<Boolean> forbidAllAudioHandler = aBoolean -> {
            if (routerViewModel.getLiveRoom().isTeacherOrAssistant()) {
                fragment.showForbidAllAudio(aBoolean);
            } else {
                if (aBoolean && routerViewModel.getLiveRoom().getRecorder().isAudioAttached()) {
                    routerViewModel.getLiveRoom().getRecorder().detachAudio();
                }
            }
        };

        subscriptionOfForbidAllAudio = observableOfForbidAllAudioStatus.subscribe(aBoolean -> forbidAllAudioHandler.accept(aBoolean));


        //镜像模式
        Observable<LPMirrorModeModel> observableOfMirrorModeSwitch = routerViewModel.getLiveRoom().getSpeakQueueVM().getObservableOfMirrorMode().observeOn(AndroidSchedulers.mainThread());

        // The horizontal and vertical mirror sets are read again from the speak-queue view model
        // on each event, so the close buttons reflect the sets at the moment of the event.
        Consumer<LPMirrorModeModel> mirrorModeHandler = lpMirrorModeModel -> {
            fragment.onMirrorModeChange(lpMirrorModeModel, routerViewModel.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet(), routerViewModel.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet());
        };

        disposableOfMirrorModeSwitch = observableOfMirrorModeSwitch.subscribe(lpMirrorModeModel -> mirrorModeHandler.accept(lpMirrorModeModel));
    }

    /**
     * For a model with isToAll set, each axis is drawn separately: mode 1 makes open selected and
     * disabled and close enabled, and any other mode does the reverse. Example: horizon 1 and
     * vertical 0 leave horizontal open and vertical close each selected and disabled. Otherwise, a
     * null model resets both open buttons. A non-null model re-enables an open button based on how
     * the other axis compares with lastMirrorModeModel. Each close button is enabled only while
     * its set is non-empty.
     */
    private void onMirrorModeChange(LPMirrorModeModel lpMirrorModeModel, Set<String> horizontalMirrorModeSet, Set<String> verticalMirrorModeSet) {
        if (lpMirrorModeModel != null && lpMirrorModeModel.isToAll) {
            if (lpMirrorModeModel.horizonMirrorMode == 1) {
                $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(false);
                $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(true);
                $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(true);
                $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(false);
            } else {
                $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(false);
                $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(true);
                $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true);
                $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false);
            }

            if (lpMirrorModeModel.verticalMirrorMode == 1) {
                $.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(false);
                $.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(true);
                $.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(true);
                $.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(false);
            } else {
                $.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(false);
                $.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(true);
                $.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true);
                $.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false);
            }
        } else {
            if (lpMirrorModeModel == null) {
                $.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true);
                $.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false);
                $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true);
                $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false);
            } else {
                // The vertical open button depends on the horizontal comparison, and the
                // horizontal open button on the vertical one.
                if (lpMirrorModeModel.horizonMirrorMode == lastMirrorModeModel.horizonMirrorMode) {
                    $.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true);
                }
                if (lpMirrorModeModel.verticalMirrorMode == lastMirrorModeModel.verticalMirrorMode) {
                    $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true);
                }
            }
            $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(!horizontalMirrorModeSet.isEmpty());
            $.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(!verticalMirrorModeSet.isEmpty());
        }

        // Every non-null model, whether or not isToAll is set, becomes the baseline for the next
        // comparison.
        if (lpMirrorModeModel != null) {
            lastMirrorModeModel = lpMirrorModeModel;
        }
    }


    /**
     * Changes only whether the switch can be clicked, not its checked state; the other setters
     * below follow the same split.
     */
    private void setForbidAllAudioEnable(boolean enable) {
        $.id(R.id.bjy_base_setting_forbid_all_audio_switch).enable(enable);
    }

    private void setForbidRaiseHandEnable(boolean enable) {
        $.id(R.id.bjy_base_setting_forbid_raise_hands_switch).enable(enable);
    }

    private void setForbiddenEnable(boolean enable) {
        $.id(R.id.bjy_base_setting_forbid_all_switch).enable(enable);
    }

    /**
     * Sets the checked state only; whether the switch accepts input is handled by the matching
     * enable setter.
     */
    private void showForbidAllAudio(boolean status) {
        ((SettingSwitch) $.id(R.id.bjy_base_setting_forbid_all_audio_switch).view()).setCheckedStatus(status);
    }

    private void showForbidRaiseHand(boolean status) {
        ((SettingSwitch) $.id(R.id.bjy_base_setting_forbid_raise_hands_switch).view()).setCheckedStatus(status);
    }

    private void showForbidden(boolean forbid) {
        ((SettingSwitch) $.id(R.id.bjy_base_setting_forbid_all_switch).view()).setCheckedStatus(forbid);
    }

    /**
     * Releases all four subscriptions made in initRoomControlContainer; until this runs, their
     * handlers keep updating this fragment's views.
     */
    @Override
    public void dispose() {
        RxUtils.Companion.dispose(subscriptionOfForbidAllChat);
        RxUtils.Companion.dispose(subscriptionOfForbidRaiseHand);
        RxUtils.Companion.dispose(subscriptionOfForbidAllAudio);
        RxUtils.Companion.dispose(disposableOfMirrorModeSwitch);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view id looked up in initRoomControlContainer, since those
        // views are cast to SettingSwitch or given click handlers there.
        return R.layout.bjy_base_layout_setting_room_control;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // All view setup and subscriptions happen in this single call; each call makes new
        // subscriptions and replaces the stored handles.
        initRoomControlContainer();
    }
}
