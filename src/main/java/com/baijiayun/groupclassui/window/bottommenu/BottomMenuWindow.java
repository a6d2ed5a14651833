/*
 * Builds and drives the bottom toolbar of a live classroom window. The constructor only sets the
 * window's placement, its icons, and which buttons show for the room kind and partner
 * configuration. initView runs when onRoomStatusChange reports a connection, and a disconnect runs
 * onDestroy. initView creates the presenter, wires the buttons and subscribes to router event
 * subjects that other windows share. The presenter calls back through the BottomMenuContract.View
 * methods to update the mic, camera, recording, hands-up, chat and user-list indicators.
 * Study-room mode switching, tutoring, hang-up and question popups go through the study room view
 * model and router subjects. Timers, popups and the animator held in fields are released in
 * onDestroy.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.HandsUpRemindPopupWindow;
import com.baijiayun.groupclassui.dialog.StudyHangDialog;
import com.baijiayun.groupclassui.dialog.StudyRankDialog;
import com.baijiayun.groupclassui.dialog.TimerNoteDialog;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.user.UserStatus;
import com.baijiayun.groupclassui.widget.ToggleSpeakerVolumeView;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;
import com.baijiayun.groupclassui.window.study.DisplayStudyQuestion;
import com.baijiayun.groupclassui.window.study.QuestionNewWindow;
import com.baijiayun.groupclassui.window.study.QuestionSelectWindow;
import com.baijiayun.groupclassui.window.study.StudyModeWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPConstants.LPUserType;
import com.baijiayun.livebase.context.LPConstants.SmallClassTemplateType;
import com.baijiayun.livebase.context.LPConstants.ZXYBConnectStatus;
import com.baijiayun.livebase.context.LPConstants.ZXYBConnectType;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.dialog.CommonDialog;
import com.baijiayun.livebase.widgets.dialog.NoteDialog;
import com.baijiayun.livecore.listener.OnCountDownListener;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
import com.baijiayun.livecore.models.LPStudyRoomTutorAnswerModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.roomresponse.LPResCloudRecordModel;
import com.baijiayun.liveuibase.toolbox.bonuspoints.BonusPointsPopupWindow;
import com.baijiayun.liveuibase.toolbox.zxyb.WritingBoardWrapper;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.ShadowUtil;
import com.baijiayun.liveuibase.utils.ToastUtil;
import com.baijiayun.liveuibase.widgets.common.DotProgressView;
import com.baijiayun.liveuibase.widgets.common.ProgressCircleView;

import androidx.annotation.DrawableRes;

import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BottomMenuWindow extends InteractiveBaseWindow implements BottomMenuContract.View {
    private QuestionNewWindow questionNewWindow;
    private WritingBoardWrapper writingboardWrapper;
    private HandsUpRemindPopupWindow handsUpRemindPopupWindow;
    /**
     * Set by showChatWindowShowingStatus and read by showChatWindowRedPoint, which hides the
     * unread dot while the chat dialog is open.
     */
    private boolean isChatDialogShowing = false;
    /**
     * Set by showFloatChatWindowShowingStatus; like the dialog flag, it hides the unread dot while
     * the floating chat is shown.
     */
    private boolean isFloatChatWindowShowing;
    /**
     * While true, showRecordingStatus shows no toast. It becomes false only in a call whose status
     * is Recording, so earlier stopped or paused reports stay silent.
     */
    private boolean isFirstCallRecordStatus = true;
    /**
     * Kept so onDestroy can dismiss the cloud-record tip if it is still showing.
     */
    private PopupWindow recordTipPopupWindow;
    private BonusPointsPopupWindow bonusPointsPopupWindow;
    /**
     * Seeded in initView from the DisplayEyeCare subject's current value, then flipped locally on
     * each eye-care click.
     */
    private boolean eyeCareIsEnable = false;
    /**
     * Replaced on every menu toggle. The constructor creates one so that the first toggle has a
     * set to cancel; onDestroy sets it to null.
     */
    private AnimatorSet animatorSet;
    /**
     * Subscription to the study room's re-enter info, created by switchStudyRoomMode. It is not in
     * compositeDisposable, so unSubscribe and onDestroy dispose it directly.
     */
    private Disposable disposableOfReEnter;
    /**
     * Five-second auto-dismiss timer for the new-answer question window; a question item click
     * disposes it.
     */
    private Disposable disposableOfTimer;
    /**
     * Two-second auto-dismiss timer for the bonus points popup; the popup's dismiss listener
     * disposes it.
     */
    private Disposable disposableOfBonusPointsTimer;
    private BottomMenuContract.Presenter presenter;
    private ImageView ivMic;
    private ImageView ivCamera;
    /**
     * Kept so a second hang-up click does not show another dialog while this one is still added.
     */
    private StudyHangDialog studyHangDialog;
    private StudyModeWindow studyModeWindow;

    /**
     * Drives the menu container's visibility around a scale-and-fade run. On start, a GONE view is
     * made VISIBLE and the run is marked as a show, so the end callback leaves it visible. A run
     * that starts on a visible view is a hide, and its end callback sets the view to GONE. The
     * view is held weakly, so the listener does not keep it alive.
     */
    public static class AnimationSetListener implements Animator.AnimatorListener {
        /**
         * True means the current run is a hide. onAnimationStart clears it when it reveals a GONE
         * view.
         */
        private boolean needToChangeVisibility = true;
        private WeakReference<View> weakReferenceView;

        public AnimationSetListener(View view) {
            weakReferenceView = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // The view may already have been collected; then neither callback does anything.
            if (weakReferenceView.get() == null) return;
            View view = weakReferenceView.get();
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                // Example: a GONE container is clicked open, so it becomes VISIBLE here and the
                // flag is false; at the end the check below fails and the view stays visible.
                needToChangeVisibility = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (weakReferenceView.get() == null) return;
            View view = weakReferenceView.get();
            // Only a hide run gets here with the flag still true. Example: a visible container is
            // collapsed, the start callback leaves the flag true, and the view is set to GONE once
            // the fade finishes.
            if (view.getVisibility() == View.VISIBLE && needToChangeVisibility) {
                view.setVisibility(View.GONE);
            }
            // Reset on every end so a later run on this listener starts from the hide default.
            needToChangeVisibility = true;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // Android calls the cancel callback before the end callback. The flag is kept here, so
            // the end callback still knows whether the cancelled run was a show.
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Sets placement, icons and button visibility that depend only on the room and its
     * configuration. The presenter and every click or event subscription are created later, in
     * initView.
     */
    public BottomMenuWindow(final Context context) {
        super(context);
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimationSetListener($.id(R.id.window_bottom_menu_container).view()));
        // A null template counts as the default one. The window is then anchored bottom-end and
        // raised by the navigation bar height plus a dimension margin. The cast needs context to
        // be an AppCompatActivity.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == null || iRouter.getLiveRoom().getSmallClassTemplateType() == SmallClassTemplateType.DEFAULT) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.bottomMargin = (int) (DisplayUtils.getNavigationBarHeight((AppCompatActivity) context) + context.getResources().getDimension(R.dimen.bjysc_bottom_menu_window_margin_bottom));
            view.setLayoutParams(params);
        }
        // Each labelled button gets its left icon resized to the toolbar item width. Later state
        // changes reuse the same helper, so icons keep one size.
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_record).view(), R.drawable.ic_interactive_cloud_record_normal);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_mute_all_student).view(), R.drawable.ic_close_all_stu_mic);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_unmute_all_student).view(), R.drawable.ic_open_all_stu_mic);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_forbid_hands_up).view(), R.drawable.ic_interactive_forbid_handsup_off);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_list).view(), R.drawable.ic_interactive_user_list_off);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_homework_enter).view(), R.drawable.base_ic_homework_enter);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_bonus_points).view(), R.drawable.bjy_group_ic_bonus_points);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_chat).view(), R.drawable.bjy_group_ic_chat_off);
        // A study room hides the record and mute-all buttons, shows the rank button, and turns the
        // gallery button into a study-mode switcher that starts on the self-study icon.
        if (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            $.id(R.id.window_bottom_menu_record).gone();
            $.id(R.id.window_bottom_menu_mute_all_student).gone();
            $.id(R.id.window_bottom_menu_unmute_all_student).gone();
            $.id(R.id.window_bottom_menu_study_rank).visible();
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_study_rank).view(), R.drawable.bjysc_ic_study_rank);
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.bjysc_ic_mode_study);
            if (DisplayUtils.isPad(getView().getContext())) {
                $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_study_room_mode_study));
            }
            // Only students and visitors get the hang-up button and the quick-question icon.
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Student
                    || iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Visitor) {
                $.id(R.id.window_bottom_menu_study_hang).visible();
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_quick_question).view(), R.drawable.bjysc_ic_study_quick_question);
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_study_hang).view(), R.drawable.bjysc_ic_study_hang);
            }
        } else {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.ic_interactive_gallery);
        }
        // The partner configuration checks run after the study-room branch, so they can only hide
        // more buttons. Bonus points is the one button set both ways.
        if (iRouter.getLiveRoom().getPartnerConfig().disableRecordStatus()) {
            $.id(R.id.window_bottom_menu_record).gone();
        }
        if (!iRouter.getLiveRoom().getPartnerConfig().enableOperateAllMic) {
            $.id(R.id.window_bottom_menu_mute_all_student).gone();
            $.id(R.id.window_bottom_menu_unmute_all_student).gone();
        }
        if (!iRouter.getLiveRoom().getPartnerConfig().enableSwitchRoomLayout) {
            $.id(R.id.window_bottom_menu_gallery).gone();
        }
        if (!iRouter.getLiveRoom().getPartnerConfig().enableForbidRaiseHand) {
            $.id(R.id.window_bottom_menu_forbid_hands_up).gone();
        }
        if (!iRouter.getLiveRoom().getToolBoxVM().enableUseBonusPoints()) {
            $.id(R.id.window_bottom_menu_bonus_points).gone();
        } else {
            $.id(R.id.window_bottom_menu_bonus_points).visible();
        }
    }

    /**
     * Inflated without a parent; the constructor then applies its own layout parameters for the
     * default template.
     */
    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_bottom_menu, null);
    }

    /**
     * Chooses the toast text for a cloud-record status change. It returns an empty string for
     * non-admins, which showRecordingStatus treats as no toast. The generic enabled or disabled
     * text is replaced when a teacher acted and the current user is not a teacher, or when an
     * assistant acted and the current user is a teacher. Example: an assistant starts recording; a
     * teacher sees the assistant-started text, while another assistant sees the generic enabled
     * text.
     */
    private String getNeedShowMessage(LPResCloudRecordModel model) {
        if (!isAdmin()) return "";
        String needShowMessage;
        // Only Recording counts as enabled; paused and stopped statuses both take the disabled
        // branch below.
        if (model.status == LPConstants.CloudRecordStatus.Recording.getStatus()) {
            needShowMessage = getString(R.string.bjy_group_bottom_menu_cloud_record_enable);
            if (model.operator == LPUserType.Teacher && !BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
                needShowMessage = getString(R.string.bjy_group_bottom_menu_teacher_started_cloud_record);
            } else if (model.operator == LPUserType.Assistant && BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
                needShowMessage = getString(R.string.bjy_group_bottom_menu_assistant_started_cloud_record);
            }
        } else {
            needShowMessage = getString(R.string.bjy_group_bottom_menu_cloud_record_disable);
            if (model.operator == LPUserType.Teacher && !BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
                needShowMessage = getString(R.string.bjy_group_bottom_menu_teacher_stopped_cloud_record);
            } else if (model.operator == LPUserType.Assistant && BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
                needShowMessage = getString(R.string.bjy_group_bottom_menu_assistant_stopped_cloud_record);
            }
        }
        return needShowMessage;
    }

    /**
     * Runs on each room connect from onRoomStatusChange. It creates the presenter, applies
     * role-specific views, sets up the writing board wrapper, and registers click streams and
     * router subscriptions in compositeDisposable, which unSubscribe clears. Click streams are
     * throttled so repeated taps inside the window reach the handler once, and they are observed
     * on the main thread because the handlers touch views.
     */
    @SuppressLint("NewApi")
    private void initView() {
        presenter = new BottomMenuPresenter(this, context);
        setBasePresenter(presenter);

        ShadowUtil.setViewBoundShadow(view.findViewById(R.id.window_bottom_menu_container_copy));
        // Each role check is separate; a visitor matches none of them and keeps the layout the
        // constructor left.
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Student) {
            showStudentView();
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Teacher) {
            showTeacherView();
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Assistant) {
            showAssistantView();
        }
        // The writing board button shows when the feature is enabled and either the connection is
        // not Bluetooth LE or at least one recent BLE device is known. Example: BLE with an empty
        // recent list keeps it hidden until onWritingBoardConnectStatus reports success.
        if (iRouter.getLiveRoom().getZXYBVM().enableUseHandWritingBoard() && (
                iRouter.getLiveRoom().getZXYBVM().getConnectType() != ZXYBConnectType.TYPE_BLE ||
                        !iRouter.getLiveRoom().getZXYBVM().getRecentBleDevices().isEmpty())) {
            $.id(R.id.window_bottom_writingboard_container).visible();
        }
        // The wrapper drives the writing board image with the connect, disconnect and sleep icons
        // set in the config below, for both BLE and USB.
        writingboardWrapper = new WritingBoardWrapper((AppCompatActivity) context,
                iRouter.getLiveRoom(),
                (ImageView) $.id(R.id.window_bottom_writingboard).view());

        WritingBoardWrapper.Config config = new WritingBoardWrapper.Config();
        config.setBleConnectResId(R.drawable.bjy_group_ic_ble_connected);
        config.setBleDisconnectResId(R.drawable.bjy_group_ic_ble_disconnected);
        config.setBleSleepResId(R.drawable.bjy_group_ic_ble_sleep);
        config.setUsbConnectResId(R.drawable.bjy_group_ic_usb_connected);
        config.setUsbDisconnectResId(R.drawable.bjy_group_ic_usb_disconnected);
        config.setUsbSleepResId(R.drawable.bjy_group_ic_usb_sleep);
        writingboardWrapper.setConfig(config);

        // The dot progress indicator is visible only while a device scan runs.
        writingboardWrapper.setDeviceScanCallback(new WritingBoardWrapper.DeviceScanCallback() {
            @Override
            public void onStartScan() {
                $.id(R.id.window_bottom_writingboard_progress).visible();
                DotProgressView progressView = (DotProgressView) $.id(R.id.window_bottom_writingboard_progress).view();
                // Forces a redraw so the dots animate once the view has just become visible.
                progressView.invalidate();
            }

            @Override
            public void onStopScan() {
                $.id(R.id.window_bottom_writingboard_progress).gone();
            }

            @Override
            public void onScanDevice(@Nullable hw.a deviceInfo) {
            }
        });

        writingboardWrapper.setConnectStateCallback(status -> onWritingBoardConnectStatus(status));

        // Only true values open the BLE dialog; false values are filtered out before the
        // main-thread hop.
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.DisPlayBleDialog)
                .ofType(Boolean.class)
                .filter(enabled -> enabled)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enabled -> showBleDialog(enabled)));

        // throttleFirst passes the first click and drops any further clicks for 500 ms.
        compositeDisposable
                .add($.id(R.id.window_bottom_menu_gallery).clicks()
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> onGalleryClick(integer)));
        compositeDisposable
                .add($.id(R.id.window_bottom_question_container).clicks()
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> showQuestionSelect(integer)));
        compositeDisposable
                .add(iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion)
                        .ofType(DisplayStudyQuestion.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(displayStudyQuestion -> handleStudyQuestion(displayStudyQuestion)));
        // Recording clicks are throttled for a full second, longer than most buttons, since each
        // one asks the presenter to change the server-side record state.
        compositeDisposable
                .add($.id(R.id.window_bottom_menu_record).clicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> onRecordClick(integer)));
        compositeDisposable
                .add($.id(R.id.window_bottom_menu_forbid_hands_up).clicks()
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> onForbidHandsUpClick(integer)));
        compositeDisposable
                .add($.id(R.id.window_bottom_speak_wrapper).clicks()
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> onSpeakApplyClick(integer)));
        // 小组直播间切换视图布局
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.StudyRoomSwitch).ofType(LPConstants.StudyRoomMode.class)
                .subscribe(mode -> onStudyRoomSwitch(mode)));
        // New tutor answers decide between the question popup and the 1v1 countdown dialog in
        // onTutorAnswer.
        compositeDisposable.add(iRouter.getLiveRoom().getStudyRoomVM().getObservableOfTutorAnswer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(studyRoomTutorAnswerModel -> onTutorAnswer(studyRoomTutorAnswerModel)));

        // Selected means off: showMicStatus and showCameraStatus set selected to the inverse of
        // enabled. Both start as off until the presenter reports.
        ivMic = (ImageView) $.id(R.id.window_bottom_mic).view();
        ivCamera = (ImageView) $.id(R.id.window_bottom_camera).view();
        ivMic.setSelected(true);
        ivCamera.setSelected(true);
        // These four buttons use plain click listeners without throttling.
        $.id(R.id.window_bottom_menu_user_list).clicked(view -> onUserListClick(view));
        $.id(R.id.window_bottom_menu_user_chat).clicked(view -> onChatClick(view));
        $.id(R.id.window_bottom_menu_homework_enter).clicked(view -> onHomeworkClick(view));
        $.id(R.id.window_bottom_menu_bonus_points).clicked(view -> onBonusPointsClick(view));
        // On pads the bonus points label depends on the role: admins see the rank text, others
        // their own points text.
        if (DisplayUtils.isPad(context)) {
            if (isAdmin()) {
                $.id(R.id.window_bottom_menu_bonus_points).text(getString(R.string.base_bonus_points_rank));
            } else {
                $.id(R.id.window_bottom_menu_bonus_points).text(getString(R.string.base_my_bonus_points));
            }
        }
        // The menu button and its copy both toggle the same container; the copy stands in while
        // the main container is hidden.
        $.id(R.id.window_bottom_menu_btn).clicked(view -> onBottomMenuButtonClick(view));
        $.id(R.id.window_bottom_menu_btn_copy).clicked(view -> onBottomMenuCopyClick(view));
        // Mute-all and unmute-all are throttled to one click per second and only pass a flag to
        // the presenter.
        compositeDisposable.add(
                $.id(R.id.window_bottom_menu_mute_all_student).clicks()
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> muteAllStudents(integer))
        );
        compositeDisposable.add(
                $.id(R.id.window_bottom_menu_unmute_all_student).clicks()
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> unmuteAllStudents(integer))
        );
        // The rank and hang-up buttons only exist in study rooms; the constructor reveals them
        // there.
        $.id(R.id.window_bottom_menu_study_rank).clicked(v -> showStudyRankDialog(v));
        $.id(R.id.window_bottom_menu_study_hang).clicked(v -> onStudyHangClick(v));
        initDrawable();

        $.id(R.id.window_bottom_speaker).clicked(v -> showSpeakerVolume(v));
        //护眼
        eyeCareIsEnable = (Boolean) iRouter.getSubjectByKey(EventKey.DisplayEyeCare).getValue();
        // The eye-care toggle starts from the value read from the router subject on the line
        // above.
        $.id(R.id.ct_eye_care).view().setSelected(eyeCareIsEnable);
        $.id(R.id.ct_eye_care).clicked(v -> onEyeCareClick(v));
        //麦克风
        compositeDisposable.add(
                $.id(R.id.window_bottom_mic).clicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> onMicClick(integer))
        );
        //摄像机
        compositeDisposable.add(
                $.id(R.id.window_bottom_camera).clicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> onCameraClick(integer))
        );
        //挂机状态
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.StudyStatusHangUp)
                .observeOn(AndroidSchedulers.mainThread())
                .ofType(Boolean.class)
                .subscribe(hang -> onStudyHangUpChanged(hang))
        );
        //辅导
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.StudyStatusTutor)
                .observeOn(AndroidSchedulers.mainThread())
                .ofType(String.class)
                .subscribe(tutorCode -> onStudyTutorChanged(tutorCode))
        );
    }

    /**
     * A successful connection reveals the writing board button, and no status here hides it again.
     * The progress dots show only while connecting and are hidden for every other status.
     */
    private void onWritingBoardConnectStatus(ZXYBConnectStatus status) {
        if (status == ZXYBConnectStatus.CONNECT_STATUS_SUCCESS) {
            $.id(R.id.window_bottom_writingboard_container).visible();
        }
        if (status == ZXYBConnectStatus.CONNECT_STATUS_CONNECTING) {
            $.id(R.id.window_bottom_writingboard_progress).visible();
            DotProgressView progressView = (DotProgressView) $.id(R.id.window_bottom_writingboard_progress).view();
            progressView.invalidate();
        } else {
            $.id(R.id.window_bottom_writingboard_progress).gone();
        }
    }

    /**
     * The presenter receives the new value before the local flag flips, so both agree after the
     * click.
     */
    private void onEyeCareClick(View v) {
        presenter.navigateToEyeCare(!eyeCareIsEnable);
        eyeCareIsEnable = !eyeCareIsEnable;
        $.id(R.id.ct_eye_care).view().setSelected(eyeCareIsEnable);
    }

    /**
     * The checks run in order and the first that fails posts a reminder instead of toggling. A
     * user who is not active gets a message that depends on whether class has started. Then, for a
     * student without open-mic permission: in a study room, turning the mic on is blocked only
     * when there is no tutor code and the mode is Tutor or SelfStudy. Outside study rooms it is
     * blocked whenever the mic is off. Turning the mic off, where selected is false, is never
     * blocked here.
     */
    private void onMicClick(Integer integer) throws Exception{
        if (!iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser())) {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(iRouter.getLiveRoom().isClassStarted() ?
                    R.string.bjysc_microphone_not_up_seat :
                    R.string.bjysc_microphone_class_not_not_start));
            return;
        }
        if (!iRouter.getLiveRoom().getPartnerConfig().enableStudentOpenMic
                && iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Student) {
            if (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
                //小组直播间：辅导或自习模式下，未在辅导中需先举手
                String tutorCode = iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");
                if (TextUtils.isEmpty(tutorCode)
                        && (iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Tutor
                        || iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.SelfStudy)
                        && ivMic.isSelected()) {
                    iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_hands_up_pls));
                    return;
                }
            } else if (ivMic.isSelected()) {
                iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_hands_up_pls));
                return;
            }
        }
        // Emits the inverse of the recorder's current audio state; whatever subscribes to
        // AttachAudio does the attach or detach.
        iRouter.getPublishSubjectByKey(EventCode.AttachAudio)
                .onNext(!iRouter.getLiveRoom().getRecorder().isAudioAttached());
    }

    /**
     * Recording needs a started class. The message differs for teachers and other users; otherwise
     * the presenter toggles the record state.
     */
    private void onRecordClick(Integer integer) throws Exception {
        if (!iRouter.getLiveRoom().isClassStarted()) {
            showToastMessage(BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser()) ?
                    "请先点击开始上课按钮" :
                    "课程未开始");
            return;
        }
        presenter.changeRecordStatus();
    }

    /**
     * Needs an active user and a started class. While a screen share runs, the click only asks for
     * the share to close and does not toggle the camera; otherwise it emits the inverse of the
     * current video state on AttachVideo.
     */
    private void onCameraClick(Integer integer) throws Exception {
        if (!iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser())) {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(iRouter.getLiveRoom().isClassStarted() ?
                    R.string.bjysc_camera_not_up_seat :
                    R.string.bjysc_camera_class_not_start));
            return;
        }

        if (!iRouter.getLiveRoom().isClassStarted()) {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_camera_class_not_start));
            return;
        }

        if (iRouter.getLiveRoom().getRecorder().isScreenSharing()) {
            iRouter.getSubjectByKey(EventKey.CloseScreenShare).onNext(true);
            return;
        }

        iRouter.getPublishSubjectByKey(EventCode.AttachVideo)
                .onNext(!iRouter.getLiveRoom().getRecorder().isVideoAttached());
    }
    private void onForbidHandsUpClick(Integer integer) throws Exception {
        presenter.changeForbidHandsUpStatus();
    }

    /**
     * A true hang-up value means the user cannot raise a hand, so the hang-up button is greyed.
     */
    private void onStudyHangUpChanged(Boolean hang) throws Exception {
        showStudyHangUpState(!hang);
    }

    /**
     * The presenter is asked for hands-up only when canHandsUp allows it.
     */
    private void onSpeakApplyClick(Integer integer) throws Exception {
        if (!canHandsUp()) return;
        presenter.speakApply();
    }

    /**
     * Any non-empty tutor code means the student is being tutored, so the hang-up button is
     * greyed.
     */
    private void onStudyTutorChanged(String tutorCode) throws Exception {
        showStudyHangUpState(TextUtils.isEmpty(tutorCode));
    }

    /**
     * Students get their button visibility re-applied, since homework visibility depends on the
     * mode's gallery layout. The mode icon is then updated for every role.
     */
    private void onStudyRoomSwitch(LPConstants.StudyRoomMode mode) throws Exception {
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Student) {
            showStudentView();
        }
        showStudyGalleryModel(mode);
    }

    /**
     * A new volume popup is built on each click: 148 by 20 dp, focusable, and dismissed by outside
     * touches. It opens 60 dp above the speaker button, and volume changes update the speaker
     * icon.
     */
    private void showSpeakerVolume(View view) {
        ToggleSpeakerVolumeView toggleSpeakerVolumeView = new ToggleSpeakerVolumeView(getView().getContext());
        toggleSpeakerVolumeView.setListener((level, min, max) -> showSpeakerIcon(level, min, max));
        PopupWindow popupWindow = new PopupWindow(toggleSpeakerVolumeView, UtilsKt.getDp(148), UtilsKt.getDp(20));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown($.id(R.id.window_bottom_speaker).view(), 0, -UtilsKt.getDp(60));
    }

    /**
     * Maps a volume level to four icons using a step of a third of the range, plus one. Example:
     * min 0, max 100 gives step 34; level 0 picks icon 0, 1 to 34 icon 1, 35 to 68 icon 2, and 69
     * to 100 icon 3.
     */
    private void showSpeakerIcon(int level, int min, int max) {
        if ($ == null) return;
        int step = (max - min) / 3 + 1;
        if (level == min) {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_0);
        } else if (level <= step) {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_1);
        } else if (level <= step * 2) {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_2);
        } else {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_3);
        }
    }

    /**
     * Both branches rebuild the hang-up icon at toolbar size. When canHandsUp is false, text and
     * icon are grey. Otherwise the text takes the theme's menu text color and the icon a fixed
     * tint. setCompoundDrawables uses the bounds as set, so the explicit bounds are required.
     */
    @SuppressLint("NewApi")
    private void showStudyHangUpState(boolean canHandsUp) {
        if (!canHandsUp) {
            TextView textView = (TextView) $.id(R.id.window_bottom_menu_study_hang).view();
            textView.setTextColor(Color.GRAY);
            Context context = textView.getContext();
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bjysc_ic_study_hang);
            if (drawable != null) {
                int iconSize = context.getResources().getDimensionPixelSize(R.dimen.bjysc_toolbar_item_width);
                drawable.setTint(Color.GRAY);
                drawable.setBounds(0, 0, iconSize, iconSize);
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            TextView textView = (TextView) $.id(R.id.window_bottom_menu_study_hang).view();
            textView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(textView.getContext(),R.attr.base_theme_bottom_menu_text_color));
            Context context = textView.getContext();
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bjysc_ic_study_hang);
            if (drawable != null) {
                int iconSize = context.getResources().getDimensionPixelSize(R.dimen.bjysc_toolbar_item_width);
                drawable.setTint(Color.parseColor("#FF9FA8B5"));
                drawable.setBounds(0, 0, iconSize, iconSize);
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Before asking the view model to switch, it may subscribe to the room's re-enter info, which
     * then reaches StudyReEnterRoom through onStudyReEnter. That happens when switching to Tutor,
     * or when a teacher leaves a Tutor mode that is currently active. The StudyReEnterRoom subject
     * is set to true first, and any earlier re-enter subscription is disposed so only one is live.
     * Errors on the stream are swallowed.
     */
    private void switchStudyRoomMode(LPConstants.StudyRoomMode mode) {
        if (mode == LPConstants.StudyRoomMode.Tutor) {
            iRouter.setObjectByKey(EventKey.StudyReEnterRoom, true);
            RxUtils.dispose(disposableOfReEnter);
            disposableOfReEnter = iRouter.getLiveRoom().getStudyRoomVM()
                    .getObservableOfReEnterInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(roomReEnterInfo -> onStudyReEnter(roomReEnterInfo),
                            throwable -> {

                            });
        } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Teacher
                && iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Tutor) {
            iRouter.setObjectByKey(EventKey.StudyReEnterRoom, true);
            RxUtils.dispose(disposableOfReEnter);
            disposableOfReEnter = iRouter.getLiveRoom().getStudyRoomVM()
                    .getObservableOfReEnterInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(roomReEnterInfo -> onStudyReEnterTeacher(roomReEnterInfo),
                            throwable -> {
                            });
        }
        // Runs for every mode, after any subscription above is in place.
        iRouter.getLiveRoom().getStudyRoomVM().switchStudyRoomMode(mode);
    }

    /**
     * Both the main container and its collapsed copy get the same rounded background with a 1 dp
     * stroke, so swapping between them keeps one look.
     */
    private void initDrawable() {
        View container = view.findViewById(R.id.window_bottom_menu_container);
        container.setBackground(new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                .strokeColor(ContextCompat.getColor(context, R.color.bjysc_bg_stroke_10))
                .strokeWidth(UtilsKt.getDp(1))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build());
        view.findViewById(R.id.window_bottom_menu_container_copy).setBackground(new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                .strokeColor(ContextCompat.getColor(context, R.color.bjysc_bg_stroke_10))
                .strokeWidth(UtilsKt.getDp(1))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build());
    }

    /**
     * Runs only when the context is a FragmentActivity and no hang-up dialog is currently added. A
     * user who is asking for help or being tutored cannot hang up; that case is only logged.
     * Otherwise the dialog is shown, StudyStatusHangUp becomes true, which greys the button
     * through onStudyHangUpChanged, and the server is asked to hang up with the user's number.
     */
    private void onStudyHangClick(View v) {
        if (context instanceof FragmentActivity && (studyHangDialog == null || !studyHangDialog.isAdded())) {
            boolean userHangUp = iRouter.getSubjectValueByKey(EventKey.StudyStatusForHelping, Boolean.class, false);
            String tutorCode = iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");
            if (!userHangUp && TextUtils.isEmpty(tutorCode)) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                studyHangDialog = new StudyHangDialog();
                studyHangDialog.setRouter(iRouter);
                studyHangDialog.setEndHangListener(view -> onEndHang(view));
                studyHangDialog.show(fragmentActivity.getSupportFragmentManager(), studyHangDialog.getClass().getSimpleName());
                iRouter.getSubjectByKey(EventKey.StudyStatusHangUp).onNext(true);
                iRouter.getLiveRoom().getStudyRoomVM().requestHangUp(true, iRouter.getLiveRoom().getCurrentUser().getNumber());
            } else {
                LPLogger.e("在求助中,辅导中...不能挂机");
            }
        }
    }

    /**
     * Reverses the hang-up: the dialog closes, StudyStatusHangUp becomes false, the default stream
     * is asked to publish again, and the server is told the hang-up ended.
     */
    private void onEndHang(View view) {
        if (studyHangDialog != null) {
            studyHangDialog.dismissAllowingStateLoss();
        }
        iRouter.getSubjectByKey(EventKey.StudyStatusHangUp).onNext(false);
        iRouter.getPublishSubjectByKey(EventCode.PublishDefaultStream).onNext(true);
        iRouter.getLiveRoom().getStudyRoomVM().requestHangUp(false, iRouter.getLiveRoom().getCurrentUser().getNumber());
    }

    /**
     * Asks for confirmation before a mode switch that would end active tutoring. The positive
     * button ends the tutoring and then switches, through onTutorEndConfirm. The negative button
     * only dismisses, so the mode stays unchanged. The cast needs context to be a
     * FragmentActivity.
     */
    private void endTutorHelp(List<LPStudyRoomTutorModel> lpStudyRoomTutorModels, LPConstants.StudyRoomMode mode) {
        NoteDialog dialog = new NoteDialog();
        dialog.setMainText(context.getString(R.string.bjysc_study_switch_mode_tutor_end_tip));
        dialog.setHideAssistantText(true);
        dialog.setOnPositiveClickListener((dialog1, data) -> onTutorEndConfirm(lpStudyRoomTutorModels, mode, dialog1, data));
        dialog.setOnNegativeClickListener((dialog1, data) -> dialog1.dismissAllowingStateLoss());
        dialog.setWidth(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_dialog_container_width));
        dialog.setHeight(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_dialog_container_height));
        dialog.show(((FragmentActivity)context).getSupportFragmentManager(),"endTutorHelp");
    }

    /**
     * The rank list comes from the StudyRankList subject's current value; when it is null the
     * dialog is shown without a list.
     */
    private void showStudyRankDialog(View v) {
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            StudyRankDialog dialog = new StudyRankDialog();
            List list = (List) iRouter.getSubjectByKey(EventKey.StudyRankList).getValue();
            if (list != null) {
                dialog.setStudyRankList(list);
            }
            dialog.show(fragmentActivity.getSupportFragmentManager(), StudyRankDialog.class.getSimpleName());
        }
    }

    private void muteAllStudents(Integer integer) throws Exception {
        presenter.quickMuteAllStudentMic(true);
    }

    private void unmuteAllStudents(Integer integer) throws Exception{
        presenter.quickMuteAllStudentMic(false);
    }

    /**
     * Toggles the menu container with a scale and fade. Each toggle builds a new animator set,
     * and its listener handles the final visibility.
     */
    private void changeBottomMenuVisibility() {
        // The pivot is the right edge, so the container shrinks toward the end side where the
        // window is anchored.
        final View bottomView = $.id(R.id.window_bottom_menu_container).view();
        bottomView.setPivotX(bottomView.getWidth());
        ObjectAnimator objectAnimatorScaleX;
        ObjectAnimator objectAnimatorAlpha;
        // Cancelling the running set makes Android call the listener's end callback, which settles
        // visibility before it is read below. A half-finished hide becomes GONE and the next run
        // is a show; a half-finished show stays VISIBLE and the next run hides it.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Animations start from the current scale and alpha, so reversing mid-run continues from
        // where the view is. Hiding goes to 0.2 scale and zero alpha, and the copy container
        // appears with the off icon; showing hides the copy again.
        if (bottomView.getVisibility() == View.VISIBLE) {
            objectAnimatorScaleX = ObjectAnimator.ofFloat(bottomView, "scaleX", bottomView.getScaleX(), 0.2f);
            objectAnimatorAlpha = ObjectAnimator.ofFloat(bottomView, "alpha", bottomView.getAlpha(), 0.0f);
            $.id(R.id.window_bottom_menu_btn).image(R.drawable.ic_interactive_bottom_menu_off);
            $.id(R.id.window_bottom_menu_container_copy).visible();
            $.id(R.id.window_bottom_menu_btn_copy).image(R.drawable.ic_interactive_bottom_menu_off);
        } else {
            objectAnimatorScaleX = ObjectAnimator.ofFloat(bottomView, "scaleX", bottomView.getScaleX(), 1.0f);
            objectAnimatorAlpha = ObjectAnimator.ofFloat(bottomView, "alpha", bottomView.getAlpha(), 1.0f);
            $.id(R.id.window_bottom_menu_btn).image(R.drawable.ic_interactive_bottom_menu_on);
            $.id(R.id.window_bottom_menu_container_copy).invisible();
            $.id(R.id.window_bottom_menu_btn_copy).image(R.drawable.ic_interactive_bottom_menu_on);
        }
        // Each toggle gets a new 300 ms set with its own listener, so state from the cancelled run
        // cannot carry over.
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimationSetListener(bottomView));
        animatorSet.play(objectAnimatorScaleX).with(objectAnimatorAlpha);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Runs one second after showCloudRecordHint, so it stops if the view is gone or the window
     * destroyed, and when the presenter says the record hint should not show. The two tip lines
     * sit in a padded, themed text view inside a shadow wrapper. When no wrapper is returned,
     * nothing is shown.
     */
    private void showCloudRecordTip() {
        if (getView() == null || isDestroy()) {
            return;
        }
        if (!presenter.showCloudRecord()) {
            return;
        }
        String tip = getView().getContext().getString(R.string.bjysc_record_on) + "\n" +
                getView().getContext().getString(R.string.bjysc_record_hint);

        TextView tipView = new TextView(getView().getContext());
        tipView.setText(tip);
        tipView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(
                view.getContext(),
                R.attr.base_theme_bottom_menu_text_color));
        tipView.setLineSpacing(UtilsKt.getDp(10),1.0F);

        ShadowUtil.ShadowGroup shadowGroup = ShadowUtil.initShadowView(context, tipView);
        if (shadowGroup == null) return;
        ShadowUtil.setViewBoundShadow(shadowGroup.getShadowContainer());
        int x = UtilsKt.getDp(10);
        tipView.setPadding(x, x, x, x);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        tipView.setBackground(new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build());
        int popupWindowWidth = UtilsKt.getDp(376);
        int popupWindowHeight = UtilsKt.getDp(116);
        // The popup is 376 by 116 dp, focusable and dismissed by outside touches; it opens 180 dp
        // left of the record button at a vertical offset from a dimension.
        recordTipPopupWindow = new PopupWindow(shadowGroup.getContentView(), popupWindowWidth, popupWindowHeight);
        recordTipPopupWindow.setOutsideTouchable(true);
        recordTipPopupWindow.setFocusable(true);
        recordTipPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        int offsetX = -UtilsKt.getDp(180);
        int offsetY = (int) getView().getContext().getResources().getDimension(R.dimen.bjysc_bottom_menu_record_pupup_offset);
        recordTipPopupWindow.showAsDropDown($.id(R.id.window_bottom_menu_record).view(), offsetX, offsetY);

    }

    private void onBottomMenuButtonClick(View view) {
        changeBottomMenuVisibility();
    }

    private void onBottomMenuCopyClick(View view) {
        changeBottomMenuVisibility();
    }

    /**
     * Homework, chat, bonus points and user list clicks are only forwarded to the presenter, with
     * no throttling.
     */
    private void onHomeworkClick(View v) {
        presenter.navigateToHomework();
    }

    /**
     * The unread dot is cleared before the chat opens, since opening it means the messages have
     * been seen.
     */
    private void onChatClick(View v) {
        $.id(R.id.red_point_iv).visibility(View.INVISIBLE);
        presenter.navigateToChat();
    }

    private void onBonusPointsClick(View v) {
        presenter.navigateToBonusPoints();
    }

    /**
     * Opening the user list also hides the pending hands-up count badge.
     */
    private void onUserListClick(View v) {
        presenter.navigateToUserList();
        $.id(R.id.window_bottom_menu_user_count).invisible();
    }

    /**
     * Sets a square left icon of toolbar item width on a text button; the other three compound
     * drawables are cleared. If the drawable cannot be loaded, the button is left unchanged.
     */
    private void changeTextDrawableSize(TextView textView, @DrawableRes int id) {
        Context context = textView.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null) {
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.bjysc_toolbar_item_width);
            drawable.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Tapping the hands-up reminder opens the user list on its hands-up tab, hides the count badge
     * and closes the reminder.
     */
    private void onHandsUpRemindClick(View v) {
        iRouter.getSubjectByKey(EventKey.DisplayUserList).onNext(UserStatus.HandsupList);
        $.id(R.id.window_bottom_menu_user_count).invisible();
        if (handsUpRemindPopupWindow != null && handsUpRemindPopupWindow.isShowing()) {
            handsUpRemindPopupWindow.dismiss();
        }
    }

    /**
     * A student may raise a hand when the current mode is not a gallery layout, or while being
     * tutored, or when not active. Example: gallery mode, no tutor code and an active user gives
     * false, so speak-apply stays disabled.
     */
    private boolean canHandsUp() {
        String tutorCode = iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");
        return !iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout()
                || !TextUtils.isEmpty(tutorCode)
                || !iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser());
    }

    private void disposeBonusPointsTimer() {
        RxUtils.dispose(disposableOfBonusPointsTimer);
    }

    /**
     * Only reached with true values, because of the filter in initView; the wrapper asks for
     * permissions before showing its BLE dialog.
     */
    private void showBleDialog(Boolean enabled) throws Exception{
        if (writingboardWrapper != null) {
            writingboardWrapper.showBleDialogWithPermission();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // implements BottomMenuContract.View
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void showChatWindowRedPoint(boolean show) {
        // The dot shows only when asked and neither chat surface is open. Example: a new message
        // while the floating chat is open leaves the dot hidden.
        $.id(R.id.red_point_iv).visibility(show && !isChatDialogShowing && !isFloatChatWindowShowing ? View
                .VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showChatWindowShowingStatus(boolean isShowing) {
        // The flag is stored before the context check, so the red-dot logic sees it even on the
        // early return.
        this.isChatDialogShowing = isShowing;
        if (view.getContext() == null) return;
        // Only the default template swaps the chat icon. Here a null template counts as not
        // default, unlike the constructor's check.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == SmallClassTemplateType.DEFAULT) {
            if (isShowing) {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_chat).view(), R.drawable.ic_interactive_chat_on);
            } else {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_chat).view(), R.drawable.bjy_group_ic_chat_off);
            }
        }
    }

    @Override
    public void showFloatChatWindowShowingStatus(boolean isShowing) {
        this.isFloatChatWindowShowing = isShowing;
    }

    @Override
    public void showMicStatus(boolean enable) {
        // Selected marks the off icon, so an enabled mic is shown unselected; before initView the
        // image is still null and the call does nothing.
        if (ivMic != null) {
            ivMic.setSelected(!enable);
        }
    }

    @Override
    public void showCameraStatus(boolean enable) {
        if (ivCamera != null) {
            ivCamera.setSelected(!enable);
        }
    }

    @Override
    public void showUserListStatus(boolean show) {
        $.id(R.id.window_bottom_menu_user_container).visibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserListWindowShowingStatus(boolean isShowing) {
        if (isShowing) {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_list).view(), R.drawable.ic_interactive_user_list_on);
        } else {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_list).view(), R.drawable.ic_interactive_user_list_off);
        }
    }

    /**
     * The ring shows the remaining fraction of the countdown. Example: 3 of 10 seconds gives 0.3.
     * Float division means a zero total gives a non-finite ratio, not an exception. The button
     * stays enabled and selected while the countdown runs.
     */
    @Override
    public void showSpeakApplyCountDown(int countDownSecond, int totalSecond) {
        $.id(R.id.window_bottom_hand_countdown).visible();
        ((ProgressCircleView) $.id(R.id.window_bottom_hand_countdown).view()).setRatio(((float) countDownSecond) / totalSecond);
        $.id(R.id.window_bottom_speak_apply).view().setEnabled(true);
        $.id(R.id.window_bottom_speak_apply).view().setSelected(true);
    }

    @Override
    public void showSpeakApplyDisable() {
        $.id(R.id.window_bottom_speak_apply).view().setEnabled(false);
        $.id(R.id.window_bottom_speak_apply).view().setSelected(false);
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    /**
     * The button is re-enabled only when canHandsUp allows it; the countdown ring is hidden either
     * way.
     */
    @Override
    public void showSpeakApplyNormal() {
        if (canHandsUp()) {
            $.id(R.id.window_bottom_speak_apply).view().setEnabled(true);
            $.id(R.id.window_bottom_speak_apply).view().setSelected(false);
        }
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    @Override
    public void showShortTermClassAlreadyHasPlayback() {
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_record_short_term));
    }

    @Override
    public void showCloudRecordButton(boolean show) {
        $.id(R.id.window_bottom_menu_record).view().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCloudRecordHint() {
        // The tip is posted one second later on the view's handler, so showCloudRecordTip
        // re-checks the view and destroy state itself.
        getView().postDelayed(() -> showCloudRecordTip(), 1000);
    }

    /**
     * Example status sequence Stopped, Stopped, Recording, Stopped: the first three produce no
     * toast, because the flag clears only after the toast check in the Recording call, and the
     * final Stopped shows one.
     */
    @Override
    public void showRecordingStatus(LPResCloudRecordModel model) {
        if (!isFirstCallRecordStatus) {
            String needShowMessage = getNeedShowMessage(model);
            if (!TextUtils.isEmpty(needShowMessage)) {
                new ToastUtil(context).setText(needShowMessage).show();
            }
        }
        if (isFirstCallRecordStatus && model.status == LPConstants.CloudRecordStatus.Recording.getStatus()) {
            isFirstCallRecordStatus = false;
        }
        // 直播间默认ui修改icon
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == SmallClassTemplateType.DEFAULT) {
            // Both recording and paused use the recording icon; only Stopped returns to the normal
            // icon.
            if (model.status != LPConstants.CloudRecordStatus.Stopped.getStatus()) {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_record).view(), R.drawable.ic_interactive_cloud_record_recording);
            } else {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_record).view(), R.drawable.ic_interactive_cloud_record_normal);
            }
        }
        //ipad下修改文字颜色
        if (model.status == LPConstants.CloudRecordStatus.Paused.getStatus()) {

            // Only pads with the default template show a status text on the record button: paused
            // and recording in the product color, stopped in the normal menu text color.
            if (DisplayUtils.isPad(getView().getContext()) && iRouter.getLiveRoom().getSmallClassTemplateType() == SmallClassTemplateType.DEFAULT) {
                ((TextView) $.id(R.id.window_bottom_menu_record).text(R.string.bjysc_record_paused).view())
                        .setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(),R.attr.base_theme_live_product_color));
            }

        } else if (model.status == LPConstants.CloudRecordStatus.Stopped.getStatus()) {
            if (DisplayUtils.isPad(getView().getContext()) && iRouter.getLiveRoom().getSmallClassTemplateType() == SmallClassTemplateType.DEFAULT) {
                ((TextView) $.id(R.id.window_bottom_menu_record).text(R.string.bjysc_record).view())
                        .setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(),R.attr.base_theme_bottom_menu_text_color));
            }
        } else if (model.status == LPConstants.CloudRecordStatus.Recording.getStatus()) {
            if (DisplayUtils.isPad(getView().getContext()) && iRouter.getLiveRoom().getSmallClassTemplateType() == SmallClassTemplateType.DEFAULT) {
                ((TextView) $.id(R.id.window_bottom_menu_record).text(R.string.bjysc_record_recording).view())
                        .setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(),R.attr.base_theme_live_product_color));
            }
        }
    }

    /**
     * The user picks between continuing the previous recording and starting a new one, and the
     * presenter does either.
     */
    @Override
    public void showCloudRecordRestartDialog() {
        new CommonDialog(getView().getContext(), CommonDialog.ChoiceMode.Double_Blue)
                .setMainDisplayText(getString(R.string.bjysc_record_restart_hint))
                .setPositive(getString(R.string.bjysc_record_continue), (dialog, which) -> onContinueRecordClick(dialog, which))
                .setNegative(getString(R.string.bjysc_record_new), (dialog, which) -> onNewRecordClick(dialog, which))
                .show();
    }

    private void onContinueRecordClick(DialogInterface dialog, int which) {
        presenter.continueCloudRecord();
    }

    private void onNewRecordClick(DialogInterface dialog, int which) {
        presenter.startNewCloudRecord();
    }

    /**
     * Sets the forbid icon and, on pads with the default template, the label, then posts a
     * reminder on every call. Speak-apply is enabled only for non-admins when hands-up is allowed;
     * admins always get it disabled.
     */
    @Override
    public void showForbidHandsUpStatus(boolean forbidden) {
        if (forbidden) {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_forbid_hands_up).view(), R.drawable.ic_interactive_forbid_handsup_on);
            if (iRouter.getLiveRoom().getSmallClassTemplateType() == SmallClassTemplateType.DEFAULT && DisplayUtils.isPad(getView().getContext())) {
                $.id(R.id.window_bottom_menu_forbid_hands_up).text(R.string.bjysc_un_forbid_hands_up);
            }
        } else {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_forbid_hands_up).view(), R.drawable.ic_interactive_forbid_handsup_off);
            if (iRouter.getLiveRoom().getSmallClassTemplateType() == SmallClassTemplateType.DEFAULT && DisplayUtils.isPad(getView().getContext())) {
                $.id(R.id.window_bottom_menu_forbid_hands_up).text(R.string.bjysc_forbid_hands_up);
            }
        }
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(forbidden ? getString(R.string.bjysc_toast_hands_up_forbidden)
                : getString(R.string.bjysc_toast_hands_up_allowed));
        if (!isAdmin() && !forbidden) {
            showSpeakApplyNormal();
        } else {
            showSpeakApplyDisable();
        }
    }

    /**
     * Ignored in study rooms, where the same button shows the study mode through
     * showStudyGalleryModel.
     */
    @Override
    public void showGalleryModel(boolean isGallery) {
        if (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            return;
        }
        if (isGallery) {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.ic_interactive_gallery);
            if (DisplayUtils.isPad(getView().getContext())) {
                $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_gallery_layout));
            }
        } else {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.ic_interactive_board);
            if (DisplayUtils.isPad(getView().getContext())) {
                $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_board_layout));
            }
        }
    }

    /**
     * Teachers and assistants do not raise hands, so the speak-apply control is removed.
     */
    @Override
    public void showTeacherView() {
        $.id(R.id.window_bottom_speak_wrapper).gone();
    }

    @Override
    public void showAssistantView() {
        $.id(R.id.window_bottom_speak_wrapper).gone();
    }

    /**
     * Called from initView and on every study-room switch. Homework shows only when the config
     * value is 1, and it is then hidden in gallery-layout modes. The question entry is shown when
     * outside tutoring is enabled and never hidden here. The user list goes when students may not
     * see it or the room reports newGroupLive as 1.
     */
    @Override
    public void showStudentView() {
        $.id(R.id.window_bottom_menu_record).gone();
        $.id(R.id.window_bottom_menu_forbid_hands_up).gone();
        if (iRouter.getLiveRoom().getPartnerConfig().enableUseHomeWork == 1) {
            if (iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout()) {
                $.id(R.id.window_bottom_menu_homework_enter).gone();
            } else {
                $.id(R.id.window_bottom_menu_homework_enter).visible();
            }
        }
        if (iRouter.getLiveRoom().getStudyRoomVM().enableTutorOutside()) {
            $.id(R.id.window_bottom_question_container).visible();
        }
        if (!iRouter.getLiveRoom().getPartnerConfig().enableStudentShowUserList ||
                iRouter.getLiveRoom().getRoomInfo().newGroupLive == 1) {
            $.id(R.id.window_bottom_menu_user_list).gone();
            $.id(R.id.window_bottom_menu_user_container).gone();
        }
        $.id(R.id.window_bottom_menu_gallery).gone();
        $.id(R.id.window_bottom_menu_mute_all_student).gone();
        $.id(R.id.window_bottom_menu_unmute_all_student).gone();
    }


    /**
     * Only study rooms update the mode button: Discuss and SelfStudy have their own icons, and any
     * other mode, Tutor included, gets the tutor icon. On pads the label follows.
     */
    @Override
    public void showStudyGalleryModel(LPConstants.StudyRoomMode mode) {
        if (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            switch (mode) {
                case Discuss:
                    changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.bjysc_ic_mode_discuss);
                    if (DisplayUtils.isPad(getView().getContext())) {
                        $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_study_room_mode_discuss));
                    }
                    break;
                case SelfStudy:
                    changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.bjysc_ic_mode_study);
                    if (DisplayUtils.isPad(getView().getContext())) {
                        $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_study_room_mode_study));
                    }
                    break;
                default:
                    changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.bjysc_ic_mode_tutor);
                    if (DisplayUtils.isPad(getView().getContext())) {
                        $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_study_room_mode_tutor));
                    }
            }
        }
    }

    @Override
    public void showMuteAllStateChange(boolean isAllMuted) {
        if (isAllMuted) {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.bjysc_mute_all_tip));
        } else {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.bjysc_unmute_all_tip));
        }
    }

    /**
     * A new addition replaces any showing popup. The previous timer is disposed before a new
     * two-second one starts, and the dismiss listener also disposes the timer, so a popup closed
     * early leaves no pending dismiss.
     */
    @Override
    public void showBonusPointsAdd(Integer countDiff) {
        if (bonusPointsPopupWindow != null) {
            bonusPointsPopupWindow.dismiss();
        }
        bonusPointsPopupWindow = new BonusPointsPopupWindow(context, countDiff);
        bonusPointsPopupWindow.setOnDismissListener(() -> disposeBonusPointsTimer());
        bonusPointsPopupWindow.show($.id(R.id.window_bottom_menu_bonus_points).view());
        RxUtils.dispose(disposableOfBonusPointsTimer);
        disposableOfBonusPointsTimer = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> dismissBonusPointsPopup(aLong));
    }

    /**
     * The count text is set only on pads, but the badge is shown everywhere. The reminder popup is
     * built once and then reused with new text.
     */
    @Override
    public void showHandsUpRemind(int count, String name) {
        View parent = $.id(R.id.window_bottom_menu_user_container).view();
        if (DisplayUtils.isPad(getView().getContext())) {
            $.id(R.id.window_bottom_menu_user_count).text(String.valueOf(count));
        }
        $.id(R.id.window_bottom_menu_user_count).visible();
        if (handsUpRemindPopupWindow == null) {
            handsUpRemindPopupWindow = new HandsUpRemindPopupWindow.Builder(getView().getContext()).build()
                    .setHandsUpCount(count, name).getPopupWindow();
        } else {
            handsUpRemindPopupWindow.setRemindText(count, name);
        }
        // Measuring with unspecified specs gives the popup's height before it is shown.
        handsUpRemindPopupWindow.getContentView().measure(0, 0);
        int x = -UtilsKt.getDp(6);
        // showAsDropDown places the popup below its anchor, so a negative y lifts it over the
        // container. Example: popup 40 px, container 50 px, 6 dp as 18 px gives y = -72.
        int y = -(handsUpRemindPopupWindow.getContentView().getMeasuredHeight() + parent.getMeasuredHeight() - UtilsKt.getDp(6));
        handsUpRemindPopupWindow.getContentView().setOnClickListener(v -> onHandsUpRemindClick(v));
        handsUpRemindPopupWindow.showAsDropDown(parent, x, y);
    }

    @Override
    public void hideHandsUpCount() {
        $.id(R.id.window_bottom_menu_user_count).invisible();
        if (handsUpRemindPopupWindow != null && handsUpRemindPopupWindow.isShowing()) {
            handsUpRemindPopupWindow.dismiss();
        }
    }

    /**
     * Empty: the presenter is created in initView, not injected.
     */
    @Override
    public void setPresenter(BottomMenuContract.Presenter presenter) {
    }

    /**
     * The re-enter subscription is not part of compositeDisposable, so it is disposed here after
     * the inherited cleanup.
     */
    @Override
    public void unSubscribe() {
        super.unSubscribe();
        RxUtils.dispose(disposableOfReEnter);
    }

    /**
     * Never consumes touch events.
     */
    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        return false;
    }

    /**
     * Listeners are removed before the cancel, so the cancel's end callback cannot change the
     * container's visibility. changeBottomMenuVisibility then sees a null set and skips its
     * cancel. This also runs on each room disconnect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (recordTipPopupWindow != null) {
            recordTipPopupWindow.dismiss();
            recordTipPopupWindow = null;
        }
        RxUtils.dispose(disposableOfReEnter);
        RxUtils.dispose(disposableOfTimer);
        RxUtils.dispose(disposableOfBonusPointsTimer);
        if (writingboardWrapper != null) {
            writingboardWrapper.onDestroy();
        }
    }

    /**
     * Acts only when the inherited handler returns true: a connect builds the view state and
     * subscriptions, a disconnect tears them down. It reports true in every case.
     */
    @Override
    public boolean onRoomStatusChange(boolean connect) {
        if (super.onRoomStatusChange(connect)) {
            if (connect) {
                initView();
            } else {
                onDestroy();
            }
        }
        return true;
    }

    /**
     * The code from the re-enter info goes to StudyReEnterRoom; the teacher variant below does the
     * same.
     */
    private void onStudyReEnter(LPStudyReEnterInfo roomReEnterInfo) throws Exception {
        iRouter.getSubjectByKey(EventKey.StudyReEnterRoom).onNext(roomReEnterInfo.code);
    }

    private void onStudyReEnterTeacher(LPStudyReEnterInfo roomReEnterInfo) throws Exception {
        iRouter.getSubjectByKey(EventKey.StudyReEnterRoom).onNext(roomReEnterInfo.code);
    }

    private void dismissBonusPointsPopup(Long aLong) throws Exception{
        if (bonusPointsPopupWindow != null) {
            bonusPointsPopupWindow.dismiss();
        }
    }

    /**
     * Answer type 1 marks a new answer with the question dot, replaces any open question window
     * and closes it after five seconds. Type 2 opens a five-second countdown dialog for entering
     * 1v1 tutoring. Other types do nothing.
     */
    private void onTutorAnswer(LPStudyRoomTutorAnswerModel lpStudyRoomTutorAnswerModel) throws Exception {
        if (lpStudyRoomTutorAnswerModel.answerType == 1) {
            $.id(R.id.red_point_iv_question).visible();
            if (questionNewWindow != null) {
                questionNewWindow.dismiss();
            }
            questionNewWindow = new QuestionNewWindow(context, iRouter);
            questionNewWindow.setItemClickListener(index -> onQuestionItemClick(index));
            questionNewWindow.show($.id(R.id.window_bottom_question_container).view());
            // Any earlier auto-dismiss timer is disposed, so only the newest window's timer runs.
            RxUtils.dispose(disposableOfTimer);
            disposableOfTimer = Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> dismissQuestionWindow(aLong));
        } else if (lpStudyRoomTutorAnswerModel.answerType == 2) {
            TimerNoteDialog timerNoteDialog = new TimerNoteDialog();
            timerNoteDialog.setHasTimer(true);
            timerNoteDialog.setMainText(getString(R.string.bjysc_study_room_question_enter_1v1_tutor));
            timerNoteDialog.setAssistantText(getString(R.string.bjysc_study_room_question_enter_1v1_tutor_assistant_tip));
            // The button starts at 5 seconds; the countdown listener then rewrites it with
            // totalTime minus passTime.
            timerNoteDialog.setPositiveText(context.getString(R.string.bjysc_study_room_question_enter_1v1_tutor_countdown, 5));
            timerNoteDialog.setOnPositiveClickListener((dialog1, data) -> onTutorEnterConfirm(timerNoteDialog, lpStudyRoomTutorAnswerModel, dialog1, data));
            timerNoteDialog.setCountDownListener(new OnCountDownListener() {
                @Override
                public void onTimeCountDown(int passTime, int totalTime) {
                    timerNoteDialog.setText(context.getString(R.string.bjysc_study_room_question_enter_1v1_tutor_countdown, totalTime - passTime));
                }

                // Timing out has the same effect as confirming: the dialog closes and the student
                // code goes to StudyReEnterRoom.
                @Override
                public void onTimeOut() {
                    timerNoteDialog.dismissAllowingStateLoss();
                    iRouter.getSubjectByKey(EventKey.StudyReEnterRoom).onNext(lpStudyRoomTutorAnswerModel.studentCode);
                }
            });
            timerNoteDialog.setWidth(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_dialog_container_width));
            timerNoteDialog.setHeight(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_dialog_container_height));
            // The dialog needs a FragmentActivity host; with any other context it is built but not
            // shown.
            if(context instanceof FragmentActivity) {
                timerNoteDialog.show(((FragmentActivity)context).getSupportFragmentManager(),"enter1v1");
            }
        }
    }

    private void onTutorEnterConfirm(TimerNoteDialog timerNoteDialog,
                                     LPStudyRoomTutorAnswerModel lpStudyRoomTutorAnswerModel,
                                     NoteDialog dialog,
                                     Boolean data) {
        timerNoteDialog.dismissAllowingStateLoss();
        iRouter.getSubjectByKey(EventKey.StudyReEnterRoom).onNext(lpStudyRoomTutorAnswerModel.studentCode);
    }

    private void dismissQuestionWindow(Long aLong) throws Exception {
        questionNewWindow.dismiss();
    }

    /**
     * Choosing an item opens the question record, which also clears the question dot through
     * handleStudyQuestion, and cancels the pending auto-dismiss.
     */
    private void onQuestionItemClick(int position) {
        iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Question_Record_Open);
        questionNewWindow.dismiss();
        RxUtils.dispose(disposableOfTimer);
    }

    /**
     * In a study room, the click opens the mode picker, but only when discuss or tutor mode is
     * enabled. Elsewhere, while media courseware plays, a confirm dialog comes first, and
     * confirming also closes the media player. Otherwise the presenter switches the layout at
     * once.
     */
    private void onGalleryClick(Integer integer) throws Exception {
        if (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            if (!iRouter.getLiveRoom().getStudyRoomVM().enableDiscussMode() &&
                    !iRouter.getLiveRoom().getStudyRoomVM().enableTutorMode()) {
                return;
            }
            // A new picker is built on each click; the chosen mode goes through the tutoring check
            // before any switch.
            studyModeWindow = new StudyModeWindow(context, iRouter);
            studyModeWindow.setOutsideTouchable(true);
            studyModeWindow.setFocusable(true);
            studyModeWindow.setItemClickListener(mode -> switchModeWithTutorCheck(mode));
            studyModeWindow.show($.id(R.id.window_bottom_menu_gallery).view());
            return;
        }
        if (presenter.isMediaCoursewarePlaying()) {
            CommonDialog dialog = new CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue);
            dialog.setMainDisplayText(context.getString(R.string.bjy_group_switch_layout_tips))
                    .setSubtitleDisplayText(context.getString(R.string.bjy_group_switch_layout_detail))
                    .setPositive(context.getString(R.string.bjysc_confirm), (dialog1, which) -> onGalleryModeConfirm(dialog1, which))
                    .setNegative(context.getString(R.string.bjysc_cancel), (dialog1, which) -> dialog1.dismiss())
                    .show();
            return;
        }
        presenter.navigateToGalleryMode();
    }

    /**
     * With single tutoring enabled and a non-empty current tutor group, the user must confirm
     * ending tutoring first; otherwise the mode switches at once.
     */
    private void switchModeWithTutorCheck(LPConstants.StudyRoomMode mode) {
        boolean enableSingleTutor = iRouter.getLiveRoom().getStudyRoomVM().enableSingleTutor();
        final List<LPStudyRoomTutorModel> lpStudyRoomTutorModels = iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomCurrentTutorGroup();
        if (enableSingleTutor && !lpStudyRoomTutorModels.isEmpty()) {
            endTutorHelp(lpStudyRoomTutorModels, mode);
        } else {
            switchStudyRoomMode(mode);
        }
    }

    /**
     * Each tutor in the group is ended by its id, then the mode switches and the dialog closes. A
     * null or empty list is logged, but the switch still runs.
     */
    private void onTutorEndConfirm(List<LPStudyRoomTutorModel> lpStudyRoomTutorModels, LPConstants.StudyRoomMode mode, NoteDialog dialog, Boolean data) {
        if (lpStudyRoomTutorModels != null && !lpStudyRoomTutorModels.isEmpty()) {
            for (LPStudyRoomTutorModel model : lpStudyRoomTutorModels) {
                iRouter.getLiveRoom().getStudyRoomVM().requestTutorEnd(model.tutorId);
            }
        } else {
            LPLogger.e("lpStudyRoomTutorModels == null or empty");
        }
        switchStudyRoomMode(mode);
        dialog.dismissAllowingStateLoss();
    }

    private void onGalleryModeConfirm(DialogInterface dialog1, int which) {
        presenter.navigateToGalleryMode();
        iRouter.getSubjectByKey(EventKey.closeMediaPlayerWindow).onNext(true);
        dialog1.dismiss();
    }

    /**
     * Position 0 opens the quick question; any other position opens the question record.
     */
    private void onQuestionSelected(int position) {
        if (position == 0) {
            iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Quick_Question_Open);
        } else {
            iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Question_Record_Open);
        }
    }

    private void showQuestionSelect(Integer integer) throws Exception {
        // The picker is told whether the unread-answer dot is showing.
        QuestionSelectWindow questionSelectWindow = new QuestionSelectWindow(context, iRouter, $.id(R.id.red_point_iv_question).view().getVisibility() == View.VISIBLE);
        questionSelectWindow.setOutsideTouchable(true);
        questionSelectWindow.setFocusable(true);
        questionSelectWindow.setItemClickListener(index -> onQuestionSelected(index));
        questionSelectWindow.show($.id(R.id.window_bottom_question_container).view());
    }

    private void handleStudyQuestion(DisplayStudyQuestion displayStudyQuestion) throws Exception {
        // Opening the question record from any source clears the unread-answer dot; the quick
        // question leaves it.
        if (displayStudyQuestion == DisplayStudyQuestion.Question_Record_Open) {
            $.id(R.id.red_point_iv_question).gone();
        }
    }
}
