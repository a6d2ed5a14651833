/*
 * Builds the left-side classroom menu: it inflates its layout, shows or hides controls by the
 * current user's role and by room and partner config, and routes clicks either to a
 * BottomMenuPresenter or to router subjects that other windows listen on. The presenter is built
 * during construction in initView. It is registered as the base presenter, and the throttled click
 * streams are subscribed, only once onRoomStatusChange reports the room was entered. The presenter
 * reports back through the BottomMenuContract.View methods, which update icons, red points, popups
 * and toasts. A few flags (chat showing, eye care, first record status) carry state between those
 * callbacks.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.HandsUpRemindPopupWindow;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.user.UserStatus;
import com.baijiayun.groupclassui.widget.ToggleSpeakerVolumeView;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.dialog.CommonDialog;
import com.baijiayun.livecore.models.roomresponse.LPResCloudRecordModel;
import com.baijiayun.liveuibase.toolbox.zxyb.WritingBoardWrapper;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.ShadowUtil;
import com.baijiayun.liveuibase.utils.ToastUtil;
import com.baijiayun.liveuibase.widgets.common.DotProgressView;
import com.baijiayun.liveuibase.widgets.common.ProgressCircleView;

import hw.a;

import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LeftMenuWindow extends InteractiveBaseWindow implements BottomMenuContract.View {

    /**
     * Kept for resources, theme colors, dialogs and toasts; initView casts it to
     * AppCompatActivity, so any other Context fails there with a ClassCastException.
     */
    private Context context;
    /**
     * Created in initView and used for every presenter call; setPresenter ignores its argument, so
     * this instance is the only presenter.
     */
    private BottomMenuContract.Presenter presenter;
    /**
     * Set by showChatWindowShowingStatus; while true, showChatWindowRedPoint keeps the chat red
     * point hidden.
     */
    private boolean isChatDialogShowing = false;
    /**
     * Gets an AnimationSetListener bound to ll_bottom_container; onDestroy strips its listeners,
     * cancels it and nulls it.
     */
    private AnimatorSet animatorSet;
    private ImageView ivMic;
    private ImageView ivCamera;
    /**
     * Built lazily on the first showHandsUpRemind and reused afterwards, with only its text
     * refreshed.
     */
    private HandsUpRemindPopupWindow handsUpRemindPopupWindow;
    private WritingBoardWrapper writingboardWrapper;

    /**
     * Stays true until a Recording status arrives; while true, showRecordingStatus shows no toast.
     */
    private boolean isFirstCallRecordStatus = true;

    /**
     * Seeded from the DisplayEyeCare subject in initView, then flipped locally on each eye-care
     * click.
     */
    private boolean eyeCareIsEnable = false;

    /**
     * Set by showFloatChatWindowShowingStatus; like isChatDialogShowing, it suppresses the chat
     * red point.
     */
    private boolean isFloatChatWindowShowing;

    /**
     * The super constructor must already have inflated the view, because the listener setup looks
     * up ll_bottom_container through it. The inflated root has no parent, so the constructor sets
     * its layout params here (wrap content, top-start) before initView and initDrawable configure
     * children and background.
     */
    public LeftMenuWindow(Context context) {
        super(context);
        this.context = context;
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimationSetListener($.id(R.id.ll_bottom_container).view()));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        view.setLayoutParams(layoutParams);

        initView();
        initDrawable();
    }

    /**
     * Matches DialogInterface.OnClickListener so it can be passed as a method reference; both
     * arguments are ignored.
     */
    private void handleContinueRecord(DialogInterface dialog, int which) {
        presenter.continueCloudRecord();
    }

    /**
     * Negative choice of the restart dialog: starts a fresh cloud recording instead of continuing
     * the previous one.
     */
    private void handleNewRecord(DialogInterface dialog, int which) {
        presenter.startNewCloudRecord();

    }

    /**
     * Tapping the hands-up popup asks the user list to show its hands-up list, then does the same
     * cleanup as hideHandsUpCount: hides the badge and dismisses the popup if it is showing.
     */
    private void onHandsUpRemindClick(View view) {
        iRouter.getSubjectByKey(EventKey.DisplayUserList).onNext(UserStatus.HandsupList);
        $.id(R.id.iv_user_tip).invisible();
        if (handsUpRemindPopupWindow != null && handsUpRemindPopupWindow.isShowing()) {
            handsUpRemindPopupWindow.dismiss();
        }
    }

    /**
     * Infers direction from the view's visibility at start. A GONE view is made VISIBLE and kept
     * visible at the end (show). A view already visible at start is set GONE at the end (hide).
     * The view is held weakly so the listener does not keep it alive.
     */
    public static class AnimationSetListener implements Animator.AnimatorListener {
        private WeakReference<View> weakReferenceView;
        /**
         * Cleared only when onAnimationStart revealed the view; tells onAnimationEnd not to hide
         * it again.
         */
        private boolean needToChangeVisibility = true;

        public AnimationSetListener(View view) {
            weakReferenceView = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // The view may have been collected; in that case nothing is changed.
            if (weakReferenceView.get() == null)
                return;
            View view = weakReferenceView.get();
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                needToChangeVisibility = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (weakReferenceView.get() == null)
                return;
            View view = weakReferenceView.get();
            if (view.getVisibility() == View.VISIBLE && needToChangeVisibility) {
                view.setVisibility(View.GONE);
            }
            // Reset so the next run again starts by assuming a hide animation.
            needToChangeVisibility = true;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // Android calls onAnimationEnd after onAnimationCancel. Resetting here means a
            // cancelled show animation ends by hiding the now-visible view.
            needToChangeVisibility = true;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Only reached for true values, because subscribe filters the stream; it does nothing if the
     * writing-board wrapper was never built.
     */
    private void handleBleDialog(Boolean aBoolean) throws Exception {
        if (writingboardWrapper != null) {
            writingboardWrapper.showBleDialogWithPermission();
        }
    }

    /**
     * The Integer from the click stream is ignored; the presenter decides whether to start or stop
     * recording.
     */
    private void handleRecordClick(Integer integer) throws Exception {
        presenter.changeRecordStatus();
    }

    /**
     * Throttled to one call per 500 ms by subscribe; the presenter handles the apply itself.
     */
    private void handleSpeakApplyClick(Integer integer) throws Exception {
        presenter.speakApply();
    }

    /**
     * Only an active (on-stage) user may toggle the mic. Others get a reminder chosen by whether
     * class has started, and nothing is published. Otherwise it publishes the opposite of the
     * recorder's current audio state on AttachAudio; the attach itself is left to subscribers of
     * that subject.
     */
    private void toggleAudioAttach(Integer integer) throws Exception {
        if (!iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser())) {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(iRouter.getLiveRoom().isClassStarted() ? R.string.bjysc_microphone_not_up_seat : R.string.bjysc_microphone_class_not_not_start));
            return;
        }
        iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(!iRouter.getLiveRoom().getRecorder().isAudioAttached());
    }

    /**
     * Same rule as toggleAudioAttach, but for the camera: non-active users get a reminder, others
     * publish the negated video-attached state on AttachVideo.
     */
    private void toggleVideoAttach(Integer integer) throws Exception {
        if (!iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser())) {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(iRouter.getLiveRoom().isClassStarted() ? R.string.bjysc_camera_not_up_seat : R.string.bjysc_camera_class_not_start));
            return;
        }
        iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(!iRouter.getLiveRoom().getRecorder().isVideoAttached());
    }

    /**
     * Success reveals the writing-board container, and no status ever hides it here. Connecting
     * shows the dot progress and invalidates it so it redraws; every other status hides the
     * progress.
     */
    private void updateWritingBoardStatus(LPConstants.ZXYBConnectStatus status) {
        if (status == LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS) {
            $.id(R.id.window_bottom_writingboard_container).visible();
        }
        if (status == LPConstants.ZXYBConnectStatus.CONNECT_STATUS_CONNECTING) {
            $.id(R.id.window_bottom_writingboard_progress).visible();
            ((DotProgressView) $.id(R.id.window_bottom_writingboard_progress).view()).invalidate();
        } else {
            $.id(R.id.window_bottom_writingboard_progress).gone();
        }
    }

    /**
     * Non-admins always get an empty string, so no toast follows. Admins get an operator prefix
     * only when the other role acted: a teacher action seen by a non-teacher, or an assistant
     * action seen by a teacher. Otherwise the prefix is empty. The text after it picks one of two
     * fixed words depending on whether the status equals Recording.
     */
    private String getNeedShowMessage(LPResCloudRecordModel lpResCloudRecordModel) {
        String message = "";
        if (isAdmin()) {
            String operator = "";
            if (lpResCloudRecordModel.operator == LPConstants.LPUserType.Teacher && !BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
                operator = "\u8001\u5e08";
            } else if (lpResCloudRecordModel.operator == LPConstants.LPUserType.Assistant && BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
                operator = "\u52a9\u6559";
            }
            message = operator
                    + "\u5df2"
                    + (lpResCloudRecordModel.status == LPConstants.CloudRecordStatus.Recording.getStatus() ? "\u5f00\u542f" : "\u505c\u6b62")
                    + "\u4e91\u7aef\u5f55\u5236";
        }
        return message;
    }

    /**
     * The presenter decides how the user list opens; the icon state comes back through
     * showUserListWindowShowingStatus.
     */
    private void onUserListClick(View view) {
        presenter.navigateToUserList();
    }

    /**
     * Gives the menu bar a rounded background with a 1dp stroke, using the theme container color.
     */
    private void initDrawable() {
        $.id(R.id.ll_bottom).view().setBackground(new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeWidth(UtilsKt.getDp(1))
                .strokeColor(ContextCompat.getColor(context, R.color.bjysc_bg_stroke_10))
                .build());
    }

    /**
     * The three role checks are independent ifs on the same type, so at most one role view
     * applies. Every later step in this method runs for all roles.
     */
    private void initView() {
        presenter = new BottomMenuPresenter(this, context);
        //进行身份判断以初始化UI
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            showStudentView();
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
            showTeacherView();
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            showAssistantView();
        }

        // When the room uses a fixed 1v1 chat panel, the chat entry in this menu is hidden.
        $.id(R.id.chat_container).visibility(iRouter.getLiveRoom().enableFixChatPanel1v1() ? View.GONE : View.VISIBLE);

        // Shown when hand-writing boards are enabled and either the connection is not BLE or at
        // least one recent BLE device is known. A BLE room with no remembered device keeps the
        // entry hidden until a successful connect reveals it.
        if (iRouter.getLiveRoom().getZXYBVM().enableUseHandWritingBoard() &&
                (iRouter.getLiveRoom().getZXYBVM().getConnectType() != LPConstants.ZXYBConnectType.TYPE_BLE
                        || !iRouter.getLiveRoom().getZXYBVM().getRecentBleDevices().isEmpty())) {
            $.id(R.id.window_bottom_writingboard_container).visible();
        }
        // The wrapper drives the window_bottom_writingboard icon using the drawable ids from the
        // config below.
        writingboardWrapper = new WritingBoardWrapper((AppCompatActivity) context, iRouter.getLiveRoom(), (ImageView) $.id(R.id.window_bottom_writingboard).view());
        WritingBoardWrapper.Config config = new WritingBoardWrapper.Config();
        config.setBleConnectResId(R.drawable.bjy_group_ic_ble_connected);
        config.setBleDisconnectResId(R.drawable.bjy_group_ic_ble_disconnected);
        config.setBleSleepResId(R.drawable.bjy_group_ic_ble_sleep);
        config.setUsbConnectResId(R.drawable.bjy_group_ic_usb_connected);
        config.setUsbDisconnectResId(R.drawable.bjy_group_ic_usb_disconnected);
        config.setUsbSleepResId(R.drawable.bjy_group_ic_usb_sleep);
        writingboardWrapper.setConfig(config);
        // Scan results are ignored here; only scan start and stop toggle the progress indicator.
        writingboardWrapper.setDeviceScanCallback(new WritingBoardWrapper.DeviceScanCallback() {
            @Override
            public void onScanDevice(@Nullable a scanResult) {

            }

            @Override
            public void onStartScan() {
                $.id(R.id.window_bottom_writingboard_progress).visible();
                ((DotProgressView) $.id(R.id.window_bottom_writingboard_progress).view()).invalidate();
            }

            @Override
            public void onStopScan() {
                $.id(R.id.window_bottom_writingboard_progress).gone();
            }
        });
        writingboardWrapper.setConnectStateCallback(status -> updateWritingBoardStatus(status));


        //初始化摄像头/麦克风按钮状态
        ivMic = (ImageView) $.id(R.id.iv_mic).view();
        ivCamera = (ImageView) $.id(R.id.iv_camera).view();
        // Selected means off, as in BottomMenuWindow; later showMicStatus and showCameraStatus set
        // selected to the inverse of their enable flag.
        ivMic.setSelected(true);
        ivCamera.setSelected(true);
        //助教默认不推流
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            // Assistants stop publishing audio and video on entry. Other roles start publishing
            // only if class has already started.
            iRouter.getLiveRoom().getRecorder().detachAVideo();
        } else {
            //根据是否开始上课，决定是否推流;
            //上课后默认推流，上课前默认不推流
            if (iRouter.getLiveRoom().isClassStarted()) {
                iRouter.getLiveRoom().getRecorder().attachAVideo();
            }
        }

        //初始化用户列表监听事件
        $.id(R.id.iv_userlist).clicked(this::onUserListClick);


        $.id(R.id.iv_chat).clicked(this::onChatClick);
        $.id(R.id.iv_homework).clicked(this::onHomeworkClick);

        // The icon is chosen from the stored value so it matches the eye-care state before any
        // click.
        eyeCareIsEnable = iRouter.getSubjectValueByKey(EventKey.DisplayEyeCare, Boolean.class);
        ((ImageView) $.id(R.id.ct_eye_care).view()).setImageDrawable(ContextCompat.getDrawable(view.getContext(),
                eyeCareIsEnable ? R.drawable.icon_group_eye_care_checked : R.drawable.icon_group_eye_care_normal));
        $.id(R.id.ct_eye_care).clicked(this::onEyeCareClick);

        $.id(R.id.container_status_bar_close).clicked(this::onCloseStatusBarClick);
        $.id(R.id.iv_speaker).clicked(this::onSpeakerClick);
        $.id(R.id.iv_courseware).clicked(this::onCoursewareClick);
        $.id(R.id.activity_toolbar_box_image_1).clicked(this::onToolBoxClick);

        // Students get an 80dp bottom margin on the media container; this assumes the container
        // sits in a RelativeLayout.
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) $.id(R.id.ll_media_container).view().getLayoutParams();
            layoutParams.bottomMargin = UtilsKt.getDp(80);
        }

        // 判断合作方是否禁用云端录制状态显示
        if (iRouter.getLiveRoom().getPartnerConfig().disableRecordStatus()) {
            $.id(R.id.iv_record).gone();
        }

    }

    /**
     * The red point is cleared locally before navigating, without waiting for the presenter.
     */
    private void onChatClick(View view) {
        $.id(R.id.red_point_iv).invisible();
        presenter.navigateToChat();
    }

    private void onHomeworkClick(View view) {
        presenter.navigateToHomework();
    }

    /**
     * The presenter receives the new value (the inverse of the old one) before the local flag
     * flips. The icon is then redrawn from the flipped flag.
     */
    private void onEyeCareClick(View view) {
        presenter.navigateToEyeCare(!eyeCareIsEnable);
        eyeCareIsEnable = !eyeCareIsEnable;
        ((ImageView) $.id(R.id.ct_eye_care).view()).setImageDrawable(ContextCompat.getDrawable(this.view.getContext(),
                eyeCareIsEnable ? R.drawable.icon_group_eye_care_checked : R.drawable.icon_group_eye_care_normal));
    }

    /**
     * Closing the status bar leaves the room through the presenter.
     */
    private void onCloseStatusBarClick(View view) {
        presenter.exit();
    }


    /**
     * Builds a new 148x20dp volume popup on every click; its listener keeps the speaker icon in
     * step with the chosen level. It is placed beside the icon: x shifts by the left-menu width, y
     * by -(popup height + menu width)/2. For example, a 40px popup with a 60px menu gives y = -50.
     */
    private void onSpeakerClick(View view) {
        ToggleSpeakerVolumeView toggleSpeakerVolumeView = new ToggleSpeakerVolumeView(getView().getContext());
        toggleSpeakerVolumeView.setListener((level, minLevel, maxLevel) -> showSpeakerIcon(level, minLevel, maxLevel));
        int paddingLeft = getView().getContext().getResources().getDimensionPixelSize(R.dimen.bjysc_left_menu_width);
        final PopupWindow speakerPopWindow = new PopupWindow(toggleSpeakerVolumeView, UtilsKt.getDp(148), UtilsKt.getDp(20));
        speakerPopWindow.setOutsideTouchable(true);
        speakerPopWindow.setFocusable(true);
        speakerPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        speakerPopWindow.showAsDropDown($.id(R.id.iv_speaker).view(), paddingLeft, -(speakerPopWindow.getHeight() + paddingLeft) / 2);
    }

    /**
     * The range is split into thirds. With min 0 and max 100, level = 34: 0 shows icon 0, 1 to 34
     * icon 1, 35 to 68 icon 2, and above that icon 3. The bands compare raw volume, not volume
     * minus min.
     */
    private void showSpeakerIcon(int volume, int min, int max) {
        int level = (max - min) / 3 + 1;
        if (volume == min) {
            $.id(R.id.iv_speaker).image(R.drawable.ic_interactive_speaker_normal_0);
        } else if (volume <= level) {
            $.id(R.id.iv_speaker).image(R.drawable.ic_interactive_speaker_normal_1);
        } else if (volume <= level * 2) {
            $.id(R.id.iv_speaker).image(R.drawable.ic_interactive_speaker_normal_2);
        } else {
            $.id(R.id.iv_speaker).image(R.drawable.ic_interactive_speaker_normal_3);
        }
    }

    /**
     * Called from onRoomStatusChange after entering. Click streams are throttled so rapid taps
     * collapse into one: one second for recording and 500 ms for raise-hand, mic and camera.
     */
    private void subscribe() {
        compositeDisposable.add(
                iRouter.getSubjectByKey(EventKey.DisPlayBleDialog)
                        .ofType(Boolean.class)
                        .filter(aBoolean -> aBoolean)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleBleDialog)
        );
        compositeDisposable.add(
                $.id(R.id.iv_record).clicks()
                        .throttleFirst(1L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleRecordClick)
        );
        compositeDisposable.add(
                $.id(R.id.fl_speak_wrapper).clicks()
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleSpeakApplyClick)
        );
        compositeDisposable.add(
                $.id(R.id.iv_mic).clicks()
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .subscribe(this::toggleAudioAttach)
        );
        compositeDisposable.add(
                $.id(R.id.iv_camera).clicks()
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .subscribe(this::toggleVideoAttach)
        );
    }

    /**
     * Broadcasts on CoursewareManageEnable; whichever window subscribes opens courseware
     * management.
     */
    private void onCoursewareClick(View view) {
        iRouter.getSubjectByKey(EventKey.CoursewareManageEnable).onNext(true);
    }

    /**
     * Sends the clicked view itself so the subscriber can anchor the toolbox to it.
     */
    private void onToolBoxClick(View view) {
        iRouter.getSubjectByKey(EventKey.ToolBox).onNext(view);
    }

    /**
     * Shows nothing unless the presenter allows the cloud-record tip. Otherwise it builds a themed
     * text view inside a shadow group and shows it in a 376x116dp popup beside the record icon,
     * using the same offset formula as the speaker popup.
     */
    private void showCloudRecordTip() {
        if (!presenter.showCloudRecord()) return;
        String tips = getView().getContext().getString(R.string.bjysc_record_on) + "\n" + getView().getContext().getString(R.string.bjysc_record_hint);
        final TextView view = new TextView(getView().getContext());
        view.setText(tips);
        view.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this.view.getContext(), R.attr.base_theme_bottom_menu_text_color));
        view.setLineSpacing(UtilsKt.getDp(10), 1f);
        ShadowUtil.ShadowGroup shadowGroup = ShadowUtil.initShadowView(context, view);
        // If the shadow wrapper cannot be built, the tip is silently skipped.
        if (shadowGroup == null) {
            return;
        }
        ShadowUtil.setViewBoundShadow(shadowGroup.getShadowContainer());
        view.setPadding(UtilsKt.getDp(10), UtilsKt.getDp(10), UtilsKt.getDp(10), UtilsKt.getDp(10));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackground(new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build());
        final PopupWindow scanPopWindow = new PopupWindow(shadowGroup.getContentView(), UtilsKt.getDp(376), UtilsKt.getDp(116));
        scanPopWindow.setOutsideTouchable(true);
        scanPopWindow.setFocusable(true);
        scanPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        int paddingLeft = getView().getContext().getResources().getDimensionPixelSize(R.dimen.bjysc_left_menu_width);
        scanPopWindow.showAsDropDown($.id(R.id.iv_record).view(), paddingLeft, -(scanPopWindow.getHeight() + paddingLeft) / 2);
    }

    /**
     * Clears the badge and any visible hands-up popup; the popup object is kept for reuse.
     */
    @Override
    public void hideHandsUpCount() {
        $.id(R.id.iv_user_tip).invisible();
        if (handsUpRemindPopupWindow != null && handsUpRemindPopupWindow.isShowing()) {
            handsUpRemindPopupWindow.dismiss();
        }
    }

    /**
     * Inflated with no parent, so the constructor must set layout params itself.
     */
    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_menu_left, null);
    }

    /**
     * Listeners are removed before cancel so the cancel does not run AnimationSetListener and
     * change visibility during teardown. The writing board is released before the base class
     * cleans up.
     */
    @Override
    public void onDestroy() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (writingboardWrapper != null) {
            writingboardWrapper.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Always returns true, whatever the base class reports. The presenter is registered and clicks
     * subscribed only when the base call returns true and the user is in the room.
     */
    @Override
    public boolean onRoomStatusChange(boolean isInRoom) {
        if (super.onRoomStatusChange(isInRoom)) {
            if (isInRoom) {
                setBasePresenter(presenter);
                subscribe();
            }
        }
        return true;
    }

    /**
     * Assistants lose the raise-hand wrapper and both toolbox icons.
     */
    @Override
    public void showAssistantView() {
        //助教左下角图标不可见
        $.id(R.id.fl_speak_wrapper).gone();
        $.id(R.id.activity_toolbar_box_image).gone();
        $.id(R.id.activity_toolbar_box_image_1).gone();
    }

    @Override
    public void showBonusPointsAdd(Integer integer) {

    }

    /**
     * Selected means the camera is off; the null check covers calls made before initView assigns
     * ivCamera.
     */
    @Override
    public void showCameraStatus(boolean enable) {
        //设置摄像头状态按钮显形
        if (ivCamera != null) {
            ivCamera.setSelected(!enable);
        }
    }

    /**
     * The red point shows only when asked to and when neither the chat dialog nor the floating
     * chat window is open.
     */
    @Override
    public void showChatWindowRedPoint(boolean isShow) {
        $.id(R.id.red_point_iv).visibility((isShow && !isChatDialogShowing && !isFloatChatWindowShowing) ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is stored before the view check so red-point suppression holds even if drawing is
     * skipped. Opening the chat also clears the red point.
     */
    @Override
    public void showChatWindowShowingStatus(boolean showing) {
        //设置聊天按钮图标状态
        isChatDialogShowing = showing;
        if (view == null || view.getContext() == null)
            return;
        Drawable drawable;
        if (showing) {
            showChatWindowRedPoint(false);
            drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_chat_on);
        } else {
            drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.bjy_group_ic_chat_off);
        }
        ((ImageView) $.id(R.id.iv_chat).view()).setImageDrawable(drawable);
    }

    /**
     * Toggles only the record icon's visibility; the role and partner config may already have
     * hidden it in initView.
     */
    @Override
    public void showCloudRecordButton(boolean show) {
        //显示云端录制按钮
        $.id(R.id.iv_record).view().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The tip is delayed by one second on the view's handler.
     */
    @Override
    public void showCloudRecordHint() {
        //云端录制提示
        getView().postDelayed(this::showCloudRecordTip, 1000);
    }

    /**
     * Two choices: the positive one continues the existing cloud recording, the negative one
     * starts a new one.
     */
    @Override
    public void showCloudRecordRestartDialog() {
        final CommonDialog dialog = new CommonDialog(getView().getContext(), CommonDialog.ChoiceMode.Double_Blue);
        dialog.setMainDisplayText(getString(R.string.bjysc_record_restart_hint))
                .setPositive(getString(R.string.bjysc_record_continue), this::handleContinueRecord)
                .setNegative(getString(R.string.bjysc_record_new), this::handleNewRecord)
                .show();
    }

    @Override
    public void showFloatChatWindowShowingStatus(boolean showing){
        isFloatChatWindowShowing = showing;
    }

    /**
     * Admins can never raise a hand, so for them the button is always disabled, whatever isForbid
     * says.
     */
    @Override
    public void showForbidHandsUpStatus(boolean isForbid) {
        //设置禁止举手按钮图标状态
        if (isAdmin() || isForbid) {
            showSpeakApplyDisable();
        } else {
            showSpeakApplyNormal();
        }
    }

    @Override
    public void showGalleryModel(boolean isGalleryModeRoom) {

    }

    /**
     * The count text is set only on pads, but the badge is shown everywhere. The popup is measured
     * unspecified to get its height before showing. It is offset by the icon width minus 4dp in x,
     * and by -(iconHeight + popupHeight)/2 in y to centre it on the icon; a 40px icon with a 30px
     * popup gives y = -35.
     */
    @Override
    public void showHandsUpRemind(int count, String username) {
        View iv = $.id(R.id.iv_userlist).view();
        //显示举手提示文字
        if (DisplayUtils.isPad(getView().getContext())) {
            $.id(R.id.iv_user_tip).text(String.valueOf(count));
        }
        $.id(R.id.iv_user_tip).visible();

        if (handsUpRemindPopupWindow == null) {
            handsUpRemindPopupWindow = new HandsUpRemindPopupWindow.Builder(getView().getContext()).build()
                    .setHandsUpCount(count, username)
                    .getPopupWindow();
        } else {
            handsUpRemindPopupWindow.setRemindText(count, username);
        }


        handsUpRemindPopupWindow.getContentView().measure(0, 0);
        int popupHeight = handsUpRemindPopupWindow.getContentView().getMeasuredHeight();

        int yOffset = (-iv.getMeasuredHeight() / 2);

        int xOffset = iv.getMeasuredWidth() - UtilsKt.getDp(4);

        handsUpRemindPopupWindow.getContentView().setOnClickListener(this::onHandsUpRemindClick);
        handsUpRemindPopupWindow.showAsDropDown(iv, xOffset, yOffset - popupHeight / 2);
    }

    @Override
    public void showMicStatus(boolean enable) {

        if (ivMic != null) {
            ivMic.setSelected(!enable);
        }
    }

    /**
     * Both states become a reminder message on the router rather than a toast.
     */
    @Override
    public void showMuteAllStateChange(boolean isMuteAll) {
        if (isMuteAll) {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.bjysc_mute_all_tip));
        } else {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.bjysc_unmute_all_tip));
        }
    }

    /**
     * The first Recording status switches on later notifications without toasting itself.
     * Non-recording statuses before that are silent too. After the switch, every status shows a
     * toast when getNeedShowMessage returns text. The record icon is refreshed on every call.
     */
    @Override
    public void showRecordingStatus(LPResCloudRecordModel lpResCloudRecordModel) {
        if (!isFirstCallRecordStatus) {
            String message = getNeedShowMessage(lpResCloudRecordModel);
            if (!TextUtils.isEmpty(message)) {
                new ToastUtil(context)
                        .setText(message)
                        .show();
            }
        }
        if (isFirstCallRecordStatus && lpResCloudRecordModel.status == LPConstants.CloudRecordStatus.Recording.getStatus()) {
            isFirstCallRecordStatus = false;
        }

        if (lpResCloudRecordModel.status == LPConstants.CloudRecordStatus.Recording.getStatus()) {
            ((ImageView) $.id(R.id.iv_record).view()).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_interactive_cloud_record_recording));
        } else {
            ((ImageView) $.id(R.id.iv_record).view()).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_interactive_cloud_record_normal));
        }
    }

    @Override
    public void showShortTermClassAlreadyHasPlayback() {
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_record_short_term));
    }

    /**
     * The ring ratio is countdown divided by total; for example, 15 of 30 gives 0.5. The button is
     * enabled and selected so it reads as active.
     */
    @Override
    public void showSpeakApplyCountDown(int countdown, int totalCountdown) {
        //设置举手按钮倒计时状态的显效
        $.id(R.id.view_hand_countdown).visible();
        ((ProgressCircleView) $.id(R.id.view_hand_countdown).view()).setRatio((float) countdown / totalCountdown);
        $.id(R.id.iv_speak_apply).view().setEnabled(true);
        $.id(R.id.iv_speak_apply).view().setSelected(true);
    }

    /**
     * Disabled, unselected and without the countdown ring.
     */
    @Override
    public void showSpeakApplyDisable() {
        //设置举手按钮禁止状态的显效
        $.id(R.id.iv_speak_apply).view().setEnabled(false);
        $.id(R.id.iv_speak_apply).view().setSelected(false);
        $.id(R.id.view_hand_countdown).invisible();
    }

    /**
     * The same as disabled except the button stays enabled, so it can be tapped again.
     */
    @Override
    public void showSpeakApplyNormal() {
        //设置举手按钮正常状态的显效
        $.id(R.id.iv_speak_apply).view().setEnabled(true);
        $.id(R.id.iv_speak_apply).view().setSelected(false);
        $.id(R.id.view_hand_countdown).invisible();
    }

    /**
     * Students lose courseware, toolbox and record icons. They keep the user list only when the
     * partner allows it, always get raise-hand, and get homework only when enableUseHomeWork
     * equals 1.
     */
    @Override
    public void showStudentView() {
        //学生左下角图标不可见
        $.id(R.id.iv_courseware).gone();
        $.id(R.id.activity_toolbar_box_image).gone();
        $.id(R.id.activity_toolbar_box_image_1).gone();
        $.id(R.id.iv_record).gone();
        if (!iRouter.getLiveRoom().getPartnerConfig().enableStudentShowUserList) {
            $.id(R.id.iv_userlist).gone();
            $.id(R.id.fl_user).gone();
        }
        $.id(R.id.fl_speak_wrapper).visible();

        if (iRouter.getLiveRoom().getPartnerConfig().enableUseHomeWork==1) {
            $.id(R.id.iv_homework).visible();
        }
    }

    @Override
    public void showStudyGalleryModel(LPConstants.StudyRoomMode mode) {

    }

    /**
     * Teachers only lose the raise-hand wrapper; everything else keeps its default layout
     * visibility.
     */
    @Override
    public void showTeacherView() {
        //老师左下角图标不可见
        $.id(R.id.fl_speak_wrapper).gone();
    }

    /**
     * Controls the user-list expand/collapse entry, separate from the iv_userlist icon.
     */
    @Override
    public void showUserListStatus(boolean isShow) {
        //显示用户列表展开/收起按钮
        $.id(R.id.window_bottom_menu_user_list).visibility(isShow?View.VISIBLE:View.GONE);

    }

    /**
     * Swaps the user-list icon between its on and off drawables to match the window state.
     */
    @Override
    public void showUserListWindowShowingStatus(boolean showing) {
        //显示用户列表窗口展开/收起按钮
        Drawable drawable;
        if (showing) {
            drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_user_list_on);
        } else {
            drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_interactive_user_list_off);
        }
        ((ImageView) $.id(R.id.iv_userlist).view()).setImageDrawable(drawable);
    }

    /**
     * Never consumes touches, so they pass on to views beneath.
     */
    @Override
    public boolean onTouchEvent(View v, MotionEvent event) {
        return false;
    }

    /**
     * The argument is ignored; the presenter created in initView is used throughout.
     */
    @Override
    public void setPresenter(BottomMenuContract.Presenter presenter) {

    }
}
