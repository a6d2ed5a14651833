/*
 * Runs one small-blackboard window: a teacher picks all or some students, sets an optional
 * countdown and publishes a drawing board; students draw on layers named by their user numbers and
 * submit, and the teacher reviews the layers one pager page at a time. Room signalling streams
 * subscribed in startObservable, plus the teacher's buttons, feed three user lists and layerList,
 * whose shared order decides which layer each page shows. changeSbbStatus is the state machine
 * that shows footer controls and rebinds their clicks for windowStatus. Shapes drawn on each
 * page's WhiteboardView reach one ShapeVM through the callback methods, addressed by windowId and
 * the current layer.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.baijiahulian.common.cropperv2.uikit.CircleColorView;
import com.baijiahulian.common.permission.AppPermissions;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiayun.bjyutils.TimeUtilsKt;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.model.SbbCloseWindowEvent;
import com.baijiayun.groupclassui.model.SbbStatusModel;
import com.baijiayun.groupclassui.window.BaseFixedRatioTitledWindow;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPWhiteboardViewInfo;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.ppt.smallblackboard.IWhiteboardViewCallback;
import com.baijiayun.livecore.ppt.smallblackboard.SmallBlackboardView;
import com.baijiayun.livecore.ppt.util.LPShapeConverter;
import com.baijiayun.livecore.ppt.whiteboard.OnDoubleTapListener2;
import com.baijiayun.livecore.ppt.whiteboard.ShapeDispatcher;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.LaserShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.toolbox.browser.Tuple;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the page host for SmallBlackboardView (IWhiteboardViewCallback: pages created, destroyed
 * and switched), as the receiver of toolbar paint settings from ShapePaint, and as the sender for
 * every shape drawn on its whiteboards. Most behaviour branches on two flags fixed at
 * construction: whether the current user is a teacher and whether the board is the classroom-wide
 * isPublishToAll kind.
 */
public class SmallBlackboardWindow extends BaseFixedRatioTitledWindow implements IWhiteboardViewCallback, ShapePaint.IShapePaintListener, WhiteboardView.LPShapeSendListener {

    /**
     * Layer and user number of the teacher's own page 0. A fabricated LPUserModel with this number
     * is put first in sbbAllList, and sortSbbUserInternal, onCloseWindowEvent and TEACHER_SELECT
     * recognise that entry by comparing against the literal "0".
     */
    private static final String FAKE_TEACHER_NUMBER = "0";
    /**
     * Upper bound on layerList size, page 0 included; participate and submit events are filtered
     * out once 20 layers exist, so later students get no page in this window.
     */
    private static final int MAX_AUTO_LOAD_COUNT = 20;
    private static final String NUM_ZERO = "0";

    /**
     * Value returned by getId and compared with the id of every incoming publish, submit,
     * participate and pull event. setCurrentLayer fills it with the full incoming id; otherwise
     * getId copies windowId into it on first use.
     */
    private String originWindowId;

    public static final String SBB_ID_INFIX = "_";
    public static final String FAKE_TEACHER_ID_PREFIX = "0_s_0";
    /**
     * Evaluates to "s_0_". Ids created on publish are this prefix followed by the current time in
     * milliseconds, and setCurrentLayer uses it to split an incoming id into its leading layer
     * part and the server windowId.
     */
    public static final String SBB_ID_PREFIX = "s" + SBB_ID_INFIX + FAKE_TEACHER_NUMBER + SBB_ID_INFIX;


    private String windowId;//windowID 服务端使用
    /**
     * Number of the user whose page is current, or "0" for the teacher page. Every shape request,
     * erase and close event is addressed with it, onPageChange replaces it on each page switch,
     * and equals compares windows by it.
     */
    private String layer;
    private final CompositeDisposable disposables = new CompositeDisposable();//用于管理Disposable的容器
    private LiveRoom liveRoom;//直播间对象
    private View groupLayout;
    private TextView tvGroupName;
    private CircleColorView circleColorView;
    private SbbExpandableListViewAdapter adapter;
    private ExpandableListView commitExpandableListView;
    private RelativeLayout contentTopRl;
    private TextView currentReviewPageTv;
    private final List<SbbStatusModel> sbbAllList = new CopyOnWriteArrayList<>();//所有参与讨论人员列表包含ActiveUser和DownSeatUser,用来展示排序,ActiveUser排序在前面
    private final List<SbbStatusModel> sbbOnSeatUserList = new CopyOnWriteArrayList<>();//活跃用户
    private final List<SbbStatusModel> sbbDownSeatUserList = new CopyOnWriteArrayList<>();//非活跃用户
    private final Set<IUserModel> sbbAllSubmitSet = new HashSet<>();//已移出为独立窗口的用户,窗口关闭时重新加回列表
    /**
     * Paging cursor for the participant list: onSnippetPulled stores the last user number of each
     * pull response and loadMore sends it with the next request, so the server continues after
     * that user.
     */
    public String cursor = "";
    private boolean toAll = true;//true ->  全部投屏  false -> 部分投屏
    /**
     * Students chosen in partial mode. Every publish, republish and status request turns them into
     * toUserList; entering TEACHER_SELECT drops users no longer in the online student list, and
     * onNextStepClicked replaces the list with the selector's result.
     */
    private List<IUserModel> selectUsers = new ArrayList<>();
    private boolean isLoadMore = false;//列表滚动到最底部是否加载更多
    private boolean hasMore = true;//网络请求参数,上一次网络请求本次是否还有更多,表示是否还可以再去加载更多
    private long loadMoreTimeStamp = 0;//上次加载更多的时间

    private ShapeVM shapeVM;
    /**
     * Stays true until an uploaded image's anchor passes 60% of the window in either direction;
     * after that, later images are placed at the last anchor instead of stepping further.
     */
    private boolean isUploadImageAdd = true;
    private int uploadImgX, uploadImgY;//上次上传图片add顶点位置
    private SbbStudentSelectView sbbStudentSelectView;
    private WhiteboardView whiteboardView;
    private Context context;
    private TextView sbbOwnerTv;
    private CheckBox showNickNameCheckbox;
    /**
     * Ordered layer numbers, one per pager page: page i shows layerList[i]. sortSbbUserInternal
     * rebuilds it as "0" (when the teacher page exists), then the on-seat numbers, then the
     * down-seat numbers, the same order as sbbAllList, so one page index addresses both lists.
     */
    private final List<String> layerList = new ArrayList<>();
    // 白板所有者名字显示栏
    private View viewContainer;
    private TextView tvGroupNameSbb;
    private CircleColorView circleColorViewSbb;

    private ImageView uploadImgIv;// 上传图片
    private ShapeDispatcher shapeDispatcher;

    private ImageView captureIv;// 截屏
    private ImageView deleteIv;// 删除
    private EditText inputCountDownTimeEt;// 倒计时时间
    private LinearLayout pageContainer;// 分页
    private TextView pageTipTv;
    private Button reselectBtn;// 重新选择
    private Button publishBtn;// 发布
    private Button commitBtn;// 提交
    private Button revokeBtn;// 撤回
    private Button takeBackBtn; // 收回
    private LinearLayout inputTimeLl;// 倒计时布局
    private ImageView publishSbbToAllIv;// 移出当前图层
    private View ssbReviewStudentFl; // 回顾小黑板
    private ImageView prePageIV;
    private ImageView nextPageIv;
    /**
     * True when the teacher footer was inflated. instantiateWhiteboardView keeps a whiteboard
     * reference only when this is false, and sendImageShape returns early without that reference,
     * so image upload works only with the student footer.
     */
    private boolean isTeacher;

    private TextView takeBackCountingDownTv; // 倒计时文本
    /**
     * Seconds left, recomputed from duration and timeStart by startCountingDown and decremented
     * once per tick by onCountDownTick.
     */
    private int countDownLeftTime;// 倒计时剩余时间
    /**
     * Timer that hides the reviewed student's name tip about three seconds after a page change.
     */
    private Disposable previewUpdateCountingDown;
    /**
     * Countdown interval; disposing it through cancelCountDown stops onTimeToSubmit from firing.
     */
    private Disposable timerDisposable;

    /**
     * 倒计时结束或被老师收回后为true,不再接收提交
     */
    private boolean isCloseByTeacher;
    private SmallBlackboardView smallBlackboardView;
    private Disposable disposableOfPermission;
    private Disposable disposableOfUploadImg;
    /**
     * Stored in seconds: onPublishClicked multiplies the entered minutes by 60, and initStatus
     * copies it from the pull response.
     */
    private int duration;// 倒计时总时长
    /**
     * Seconds since the epoch, taken from the local clock on publish or from the pull response
     * when a board is restored.
     */
    private long timeStart;// 老师开始倒计时时间

    private boolean hasNotice = false;// 点击焦点时,标记是否需要给出(倒计时间不能为0的)提示
    /**
     * Current state of the window. It is normally changed through changeSbbStatus, and
     * onCloseWindowEvent, updateFooterPageTips, addSbbUser, instantiateWhiteboardView and the
     * minimize handlers read it to decide what to do.
     */
    private SmallBlackboardStatus windowStatus = SmallBlackboardStatus.TEACHER_INIT;
    /**
     * Set by onRepublishClicked and cleared by the next TEACHER_REVIEW transition, so that
     * transition, triggered by the publish echo, skips restarting the countdown.
     */
    private boolean isRePublish = false;// 重新发布时不重新开始倒计时

    /**
     * Kept 1-based for the footer text; callers subtract 1 before passing it to the 0-based pager.
     */
    private int currentPage = 1;// 当前页码(从1开始)
    private ShapePaint shapePaint;
    /**
     * True for the classroom-wide board: the teacher then gets the student footer with a close
     * button, most signalling handlers ignore events, and the teacher's moves and scales are
     * rebroadcast to other clients.
     */
    private boolean isPublishToAll;
    private boolean isShowPaintOwnerEnable;

    /**
     * The order matters: the paint listener is registered first, attachLiveRoom creates the
     * ShapeVM and dispatcher that every later step uses, and only then is the footer inflated. The
     * teacher footer is used only for a teacher on a non-classroom board; a teacher on the
     * classroom board gets the student footer, whose commit button and nickname checkbox
     * PUBLISH_TO_ALL relies on.
     */
    public SmallBlackboardWindow(Context context, ShapePaint shapePaint, boolean isPublishToAll, boolean isShowPaintOwnerEnable) {
        super(context);
        this.shapePaint = shapePaint;
        this.shapePaint.registerShapePaintListener(this);
        this.isPublishToAll = isPublishToAll;
        this.isShowPaintOwnerEnable = isShowPaintOwnerEnable;
        this.context = context;

        getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Hands the attached view's layout params to the base window each time the view is
                // attached, so size and position changes apply to the params actually in use.
                setWindowLayoutParams(v.getLayoutParams());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        attachLiveRoom();

        sbbOwnerTv = getView().findViewById(R.id.sbb_window_owner_tv);
        viewContainer = getView().findViewById(R.id.layout_group_container);
        tvGroupNameSbb = viewContainer.findViewById(R.id.tv_group_name);
        circleColorViewSbb = viewContainer.findViewById(R.id.view_group_color);

        // The three title views above sit in the shared window layout and are looked up before the
        // footer, because showWindowOwnerName and the minimize handlers use them with either
        // footer.
        if (BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser()) && !isPublishToAll) {
            initFooterView(LayoutInflater.from(context).inflate(R.layout.layout_small_blackboard_teacher_footer, rlFooterContainer), true);
        } else {
            initFooterView(LayoutInflater.from(context).inflate(R.layout.layout_small_blackboard_student_footer, rlFooterContainer), false);
        }

        // 体验模式下禁用删除和提交
        if (iRouter.getLiveRoom().isAudition()) {
            // In audition mode the delete icon is disabled for both footers; commitBtn is null
            // when the teacher footer was inflated, hence its null check.
            deleteIv.setEnabled(false);
            if (commitBtn != null) {
                commitBtn.setEnabled(false);
            }
        }
    }

    /**
     * One ShapeDispatcher in small-blackboard mode and one ShapeVM bound to it are created per
     * window, and every shape request of this class goes through that pair. The reposition
     * listener rebroadcasts moves and scales as a Tuple of the action name, the layer and the
     * deltas, and only when the user is a teacher on a classroom board.
     */
    private void attachLiveRoom() {
        liveRoom = iRouter.getLiveRoom();
        shapeDispatcher = new ShapeDispatcher();
        shapeDispatcher.setIsInSbbMode(true);
        shapeDispatcher.setShowPaintOwnerEnable(isShowPaintOwnerEnable);
        shapeVM = liveRoom.newShapeVM(shapeDispatcher);
        setOnWindowRepositionListener(new BaseWindow.OnWindowRepositionListener() {
            @Override
            public void OnWindowScale(int diffX, int diffY) {
                if (BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser()) && isPublishToAll) {
                    iRouter.getSubjectByKey(EventKey.SbbRepositionWindow).onNext(new Tuple("scale", layer, diffX, diffY));
                }
            }

            @Override
            public void onWindowMove(int diffX, int diffY) {
                if (BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser()) && isPublishToAll) {
                    iRouter.getSubjectByKey(EventKey.SbbRepositionWindow).onNext(new Tuple("move", layer, diffX, diffY));
                }
            }
        });
    }


    //<editor-fold desc="------------------ 监听事件处理函数 ------------------">
    private boolean isAdminForClassEnd(Integer integer) throws Exception {
        // Filter for the class-end stream; it defers to the base window's isAdmin, so only such
        // users send the closing publish from onClassEnd.
        return isAdmin();
    }

    private void onClassEnd(Integer integer) throws Exception {
        // 下课时发布关闭状态(0)
        requestSnippetPublish(0);
        // Stopping the local countdown keeps onTimeToSubmit from sending another publish or submit
        // after the class has ended.
        cancelCountDown();
    }


    /**
     * 老师且非教室小黑板且图层数未达上限
     */
    private boolean canReceiveParticipate(LPSnippetSubmitModel submitModel) throws Exception {
        // Participation is accepted only by the teacher of a partial-or-all board while fewer than
        // MAX_AUTO_LOAD_COUNT layers exist; students and the classroom board ignore it.
        return BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())
                && !isPublishToAll
                && layerList.size() < MAX_AUTO_LOAD_COUNT;
    }

    /**
     * 老师接收参与用户
     */
    private void onSnippetParticipate(LPSnippetSubmitModel submitModel) throws Exception {
        // A participant joins with NORMAL status. Because isActiveEvent is false, this status
        // replaces whatever status an earlier entry for the same user carried.
        sortSbbUser(new SbbStatusModel(submitModel.from, SbbStatusModel.SbbStatus.NORMAL), false);
    }

    /**
     * 是同一个窗口操作
     */
    private boolean isSameWindowParticipate(LPSnippetSubmitModel submitModel) throws Exception {
        // Matches the event's id against getId, which may hold the full prefixed id from
        // setCurrentLayer rather than the bare windowId.
        return TextUtils.equals(submitModel.id, getId());
    }


    /**
     * 是否接收submit请求
     */
    private boolean canAcceptSubmit(LPSnippetSubmitModel submitModel) throws Exception {
        // isCloseByTeacher is set when time runs out or the teacher takes the board back, so
        // submissions that arrive afterwards, including this client's own echo, are dropped.
        return !isPublishToAll
                && !isCloseByTeacher
                && layerList.size() < MAX_AUTO_LOAD_COUNT;
    }

    /**
     * 老师接收图层提交;学生收到自己的提交同步后倒计时关闭小黑板
     */
    private void onSnippetSubmitted(LPSnippetSubmitModel model) throws Exception {
        // The teacher marks the sender COMMIT. A student reacts only to the echo of their own
        // submission: a tip starts at 3, then an interval ticks 0, 1, 2 and updateSubmitCloseTip
        // shows 2, 1, 0 and closes the window on the last tick, about three seconds after the
        // echo.
        if (BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
            sortSbbUser(new SbbStatusModel(model.from, SbbStatusModel.SbbStatus.COMMIT), false);
        } else {
            if (model.from.getNumber().equals(iRouter.getLiveRoom().getCurrentUser().getNumber())) {
                final TextView tv = (TextView) SmallBlackboardDialogUtil.showTips(getView(), getView().getContext().getString(R.string.sbb_submit_close_tip, 3))
                        .findViewById(R.id.lp_sbb_tip_content_tv);
                tv.setVisibility(isMinInSync ? View.GONE : View.VISIBLE);
                Disposable subscribe = Observable.interval(1, TimeUnit.SECONDS)// 每 1s 发射一次事件
                        .take(3) // 总共执行三次(倒计时)
                        .observeOn(AndroidSchedulers.mainThread()) // 主线程
                        .subscribe(l -> {
                            updateSubmitCloseTip(tv, l);
                        });// 订阅
                disposables.add(subscribe);
            }
        }
    }

    /**
     * The tip is hidden while the window is minimized in sync, and re-evaluated on every tick so
     * restoring the window during the countdown makes it visible again.
     */
    private void updateSubmitCloseTip(TextView tv, Long l) throws Exception {
        tv.setVisibility(isMinInSync ? View.GONE : View.VISIBLE);
        tv.setText(getView().getContext().getString(R.string.sbb_submit_close_tip, 2 - l));
        // take(3) makes l run 0, 1, 2, so 2 - l counts down 2, 1, 0; the close event goes out
        // together with the 0 text.
        if (l == 2) {// 0,1,2
            iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(getId(), layer, true));
        }
    }


    /**
     * 老师是否接收pull响应处理
     */
    private boolean isTeacherForPull(LPSnippetPullResModel pullResponseModel) throws Exception {
        // Pull responses only feed the teacher's participant list; students never act on them.
        return BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser());
    }

    /**
     * 老师接收已有的聚合用户数据,初始化所有列表
     */
    private void onSnippetPulled(LPSnippetPullResModel pullResponseModel) throws Exception {
        // The cursor advances before the users are merged, and isLoadMore is cleared afterwards so
        // the next scroll to the bottom can trigger loadMore again; hasMore records whether the
        // server reported further pages.
        cursor = SbbUtils.getLastUserNumber(pullResponseModel);
        addSbbUser(pullResponseModel);
        notifyList();
        isLoadMore = false;
        hasMore = pullResponseModel.hasMore;
    }

    /**
     * 同一个讨论页处理
     */
    private boolean isSamePullResponse(LPSnippetPullResModel pullResponseModel) throws Exception {
        // Pull responses for other boards share the same stream and are discarded here.
        return TextUtils.equals(pullResponseModel.id, getId());
    }



    /**
     * 直播间分组变更时刷新列表
     */
    private void onGroupListChanged(List<LPGroupItem> list) throws Exception {
        // Group membership may change the group badges; notifyList re-copies group data onto the
        // list entries before redrawing.
        notifyList();
    }

    /**
     * 活跃用户加入检测
     *
     * @return true:正常处理; false:消费掉(不在处理)
     */
    private boolean canAddActiveUser(LPResRoomUserInModel object) throws Exception {
        // The current user's own join event is skipped so the teacher never appears as a student
        // page.
        return !isPublishToAll && BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser()) && !liveRoom.getCurrentUser().getNumber().equals(object.getUser().getNumber());
    }

    /**
     * 活跃用户添加
     */
    private void onActiveUserAdded(LPResRoomUserInModel object) throws Exception {
        // Both join and leave events make the same call: sortSbbUser re-reads the active user list
        // to choose the on-seat or down-seat bucket, so one call moves the user either way. With
        // isActiveEvent true the user keeps their NORMAL, COMMIT or READ status, and a user not
        // yet listed is added.
        sortSbbUser(new SbbStatusModel(object.getUser()), true);
    }

    /**
     * 活跃用户移除检测
     *
     * @return true:正常处理; false:消费掉(不在处理)
     */
    private boolean canRemoveActiveUser(LPResRoomUserInModel object) throws Exception {
        // Same rule as canAddActiveUser: teacher only, not the classroom board, and not the
        // current user.
        return !isPublishToAll && BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser()) && !liveRoom.getCurrentUser().getNumber().equals(object.getUser().getNumber());
    }

    /**
     * 活跃用户移除
     */
    private void onActiveUserRemoved(LPResRoomUserInModel object) throws Exception {
        // Placement is decided by isActiveUser at call time, not by the event type; see
        // onActiveUserAdded.
        sortSbbUser(new SbbStatusModel(object.getUser()), true);
    }

    /**
     * 同一个窗口发布
     */
    private boolean isSamePublish(LPSnippetPublishModel model) throws Exception {
        // Publish events for other boards travel on the same stream and are dropped here.
        return TextUtils.equals(model.id, getId());
    }

    /**
     * 发布消息
     */
    private void onSnippetPublished(LPSnippetPublishModel model) throws Exception {
        // 教室小黑板,不处理其它任何信令
        if (isPublishToAll) {
            // A classroom board ignores every other operate value; an operate of 1 arriving for
            // this id closes it.
            if (model.operate == 1) {
                iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(getId(), layer, true));
            }
            return;
        }

        // This branch compares the type with Teacher directly, so any other user type takes the
        // student branch. Operate values here: 0 is take-back, 1 publish and 2 revoke; 3 is sent
        // by the close handlers and matches no case.
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher) { // 老师监听Teacher.sbb.publish事件
            switch (model.operate) {
                case 0:// 学生收回
                    showTips(getString(R.string.sbb_all_take_back), 1);
                    changeSbbStatus(SmallBlackboardStatus.ALL_COMMITTED);// 全部回顾
                    break;
                case 1:// 老师发布讨论
                    changeSbbStatus(SmallBlackboardStatus.TEACHER_REVIEW);
                    break;
                case 2:// 老师撤回
                    // The pager returns to page 0 before the state changes, so editing starts
                    // again on the teacher's own page.
                    smallBlackboardView.goToPage(0);
                    changeSbbStatus(SmallBlackboardStatus.TEACHER_TO_PUBLISH);
                    break;
            }
        } else {
            switch (model.operate) {
                // The flag is set before submitting, so canAcceptSubmit drops the echo of this
                // automatic submission and no submit tip countdown runs; instead the 3-second
                // timer below closes the window.
                case 0:// 老师收回,学生自动提交
                    commitBtn.setEnabled(false);
                    isCloseByTeacher = true;
                    cancelCountDown();
                    requestSnippetSubmit();
                    showTips(getString(R.string.sbb_student_revoke_tip), 3);
                    // subSbbWindowCount decrements the shared open-board counter on every call;
                    // the toolbar is reset only when the value left is 0, meaning this was the
                    // last open board.
                    if (iRouter != null && subSbbWindowCount() <= 0) {
                        iRouter.getSubjectByKey(EventKey.SbbShowToolBarWindow).onNext(-1);
                        iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
                    }

                    // The delay leaves the take-back tip, shown for 3 seconds, visible before the
                    // window closes; the timer is held in disposables so onDestroy cancels it.
                    final Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::closeWindowAfterDelay);
                    disposables.add(disposable);
                    break;
                case 2:// 老师撤回,关闭窗口
                    // A revoked board closes at once without submitting; the counter and toolbar
                    // handling mirror the take-back case.
                    cancelCountDown();

                    if (subSbbWindowCount() <= 0) {
                        iRouter.getSubjectByKey(EventKey.SbbShowToolBarWindow).onNext(0);
                        iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
                    }

                    iRouter.getSubjectByKey(EventKey.SbbCloseWindow)
                            .onNext(new SbbCloseWindowEvent(getId(), layer, true));
                    break;
            }
        }
    }


    /**
     * Runs after the 3-second take-back delay; iRouter is checked because the window may have been
     * torn down in the meantime.
     */
    private void closeWindowAfterDelay(Long aLong) throws Exception {
        if (iRouter != null) {
            iRouter.getSubjectByKey(EventKey.SbbCloseWindow)
                    .onNext(new SbbCloseWindowEvent(getId(), layer, true));
        }
    }


    /**
     * Only the teacher of a non-classroom board restores layers when a detached window closes.
     */
    private boolean canHandleCloseEvent(SbbCloseWindowEvent event) throws Exception {
        return BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser()) && !isPublishToAll;
    }

    /**
     * Acts only while the teacher is reviewing (ALL_COMMITTED) or has nothing left (EMPTY). The
     * closing window's layer identifies the user who was moved out by onRemoveLayerClicked; that
     * user is found in sbbAllSubmitSet by number and put back into the lists and pages.
     */
    private void onCloseWindowEvent(SbbCloseWindowEvent event) throws Exception {
        if (windowStatus != SmallBlackboardStatus.ALL_COMMITTED && windowStatus != SmallBlackboardStatus.EMPTY) {
            return;
        }

        // The event's layer is compared with user numbers, so a layer of "0" matches the
        // fabricated page-0 teacher.
        String leftLayer = event.layer;
        IUserModel leftUser = null;
        for (IUserModel user : sbbAllSubmitSet) {
            if (user.getNumber().equals(leftLayer)) {
                leftUser = user;
                break;
            }
        }

        if (leftUser != null) {// 重新加回分页和列表
            // The teacher page goes in at index 0 first because sortSbbUserInternal keeps the
            // first sbbAllList entry only when its number is "0"; students are re-sorted with READ
            // status, since the teacher has already looked at them.
            if ("0".equals(leftLayer)) {
                sbbAllList.add(0, new SbbStatusModel(leftUser, SbbStatusModel.SbbStatus.NORMAL));
                sortSbbUserInternal();
            } else {
                sortSbbUser(new SbbStatusModel(leftUser, SbbStatusModel.SbbStatus.READ), true);
            }
        }

        // Whenever the window was EMPTY it returns to the review state, because the pages can hold
        // a layer again.
        if (windowStatus == SmallBlackboardStatus.EMPTY) {
            windowStatus = SmallBlackboardStatus.ALL_COMMITTED;
            changeSbbStatus(windowStatus);
        }

        // Name tip and group badge are refreshed for the layer that is current now.
        updateCurrentReviewTips();
        // Reopens the remembered page (currentPage counts from 1, the pager from 0) so the pager is
        // refreshed after layerList was rebuilt.
        smallBlackboardView.goToPage(currentPage - 1);
    }


    //</editor-fold>


    //<editor-fold desc="------------------ 主要功能方法,按钮回调,调用 ------------------">

    private void onCommittedPrePageClicked(View view) {
        // Used by the review state after take-back; the pager reports the new page back through
        // onPageChange.
        smallBlackboardView.prePage();
    }

    private void onCommittedNextPageClicked(View view) {
        smallBlackboardView.nextPage();
    }


    /**
     * The interval starts at tick 0, so the name tip stays up for ticks 0 to 2 and is hidden at
     * tick 3, about three seconds after it appeared.
     */
    private void onReviewTipTick(Long tick) throws Exception {
        if (tick >= 3) {
            currentReviewPageTv.setVisibility(View.INVISIBLE);
            RxUtils.dispose(previewUpdateCountingDown);
        }
    }

    private void onCommittedCaptureClicked(View view) {
        capture();
    }

    /**
     * Clears only the current layer through ShapeVM.eraseAllShape, unlike eraseAllShape(), which
     * addresses every layer of the board.
     */
    private void onEraseAllShapeClicked(View view) {
        LPResRoomShapeDelModel delModel = new LPResRoomShapeDelModel();
        delModel.docId = windowId;
        delModel.layer = layer;
        shapeVM.eraseAllShape(delModel, true);
    }


    /**
     * 确认后清空当前图层
     */
    private void clearAllShapeWithDialog() {
        // The current layer is cleared only after the user confirms the dialog.
        SmallBlackboardDialogUtil.showDialog(getView(), getString(R.string.sbb_clear_all_shape_tip), v -> onEraseAllShapeClicked(v));
    }

    /**
     * While the window is minimized in sync the message goes to a toast; otherwise it is shown
     * over the window for duration seconds.
     */
    private void showTips(String text, int duration) {
        if (isMinInSync) {
            showToastMessage(text);
        } else {
            SmallBlackboardDialogUtil.showTips(view, text, duration);
        }
    }

    /**
     * Each case sets visibility and rebinds the click handlers of the shared footer buttons, so
     * the last state entered decides what a button does. For example, revokeBtn means revoke in
     * TEACHER_REVIEW, edit again in ALL_COMMITTED and previous step in TEACHER_SELECT. Teacher
     * states touch teacher-footer views and student states touch commitBtn, which is null in the
     * other footer.
     */
    private void changeSbbStatus(SmallBlackboardStatus newStatus) {
        windowStatus = newStatus;

        switch (windowStatus) {
            case TEACHER_REVIEW:// 老师回顾页面
                captureIv.setVisibility(View.VISIBLE);
                publishSbbToAllIv.setVisibility(View.GONE);
                uploadImgIv.setVisibility(View.GONE);
                deleteIv.setVisibility(View.GONE);
                inputCountDownTimeEt.setVisibility(View.GONE);
                publishBtn.setVisibility(View.GONE);
                inputTimeLl.setVisibility(View.GONE);
                reselectBtn.setVisibility(View.GONE);

                // The reviewing teacher sees the board read-only: touch is switched off on the
                // dispatcher while revoke and take-back are offered.
                revokeBtn.setVisibility(View.VISIBLE);
                takeBackBtn.setVisibility(View.VISIBLE);
                ssbReviewStudentFl.setVisibility(View.VISIBLE);
                contentTopRl.setVisibility(View.VISIBLE);
                shapeDispatcher.setTouchAble(false);//不可触摸

                updateCurrentReviewTips();
                updateFooterPageTips(currentPage);

                takeBackBtn.setText(getView().getContext().getString(R.string.sbb_take_back));
                revokeBtn.setText(getView().getContext().getString(R.string.sbb_revoke));
                ivClose.setOnClickListener(v -> onCloseAllDialogClicked(v));
                captureIv.setOnClickListener(v -> onCaptureClicked(v));
                revokeBtn.setOnClickListener(v -> onRevokeClicked(v));//撤回
                takeBackBtn.setOnClickListener(v -> onTakeBackClicked(v));//请求收回小黑板
                prePageIV.setOnClickListener(v -> onPrePageClicked(v));//上一页
                nextPageIv.setOnClickListener(v -> onNextPageClicked(v));//下一页

                // startCountingDown computes the remaining time from timeStart, so this restart
                // after the publish echo does not drift. For example, with duration 300 and the
                // echo arriving 2 s after timeStart, 298 s remain. A republish skips it, and the
                // flag is cleared so the next ordinary publish counts down again.
                if (!isRePublish) {
                    startCountingDown(duration, timeStart);
                    takeBackCountingDownTv.setVisibility(View.VISIBLE);
                } else {
                    takeBackCountingDownTv.setVisibility(View.GONE);
                }
                isRePublish = false;
                break;
            case ALL_COMMITTED://老师批阅页面
                revokeBtn.setVisibility(View.VISIBLE);
                takeBackBtn.setVisibility(View.VISIBLE);
                contentTopRl.setVisibility(View.VISIBLE);
                ssbReviewStudentFl.setVisibility(View.VISIBLE);
                reselectBtn.setVisibility(View.GONE);

                updateCurrentReviewTips();
                updateFooterPageTips(currentPage);

                captureIv.setVisibility(View.VISIBLE);
                publishSbbToAllIv.setVisibility(View.VISIBLE);
                publishSbbToAllIv.setOnClickListener(v -> onRemoveLayerClicked(v));

                takeBackBtn.setText(getView().getContext().getString(R.string.sbb_republish));
                revokeBtn.setText(getView().getContext().getString(R.string.sbb_edit_again));

                takeBackBtn.setOnClickListener(v -> onRepublishClicked(v));//重新发布
                revokeBtn.setOnClickListener(v -> onEditAgainClicked(v));//再次编辑
                shapeDispatcher.setTouchAble(true);//可触摸
                ivClose.setOnClickListener(v -> onCloseCommittedClicked(v));//老师批阅页关闭按钮点击
                prePageIV.setOnClickListener(v -> onCommittedPrePageClicked(v));//上一页
                nextPageIv.setOnClickListener(v -> onCommittedNextPageClicked(v));//下一页
                captureIv.setOnClickListener(v -> onCommittedCaptureClicked(v));

                // Every entry not already READ, the page-0 teacher included, is shown as submitted
                // once the board is taken back.
                for (SbbStatusModel model : sbbAllList) {
                    if (model.sbbStatus == SbbStatusModel.SbbStatus.READ) {
                        //不动
                    } else {
                        model.sbbStatus = SbbStatusModel.SbbStatus.COMMIT;
                    }
                }

                adapter.notifyDataSetChanged();
                break;
            case STUDENT_WRITING://学生写的页面
                // A writing student cannot close the board; the max button is aligned to the
                // parent's right edge while the close icon is gone.
                ivClose.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) ivMaxSync.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                deleteIv.setOnClickListener(v -> onClearAllClicked(v));
                commitBtn.setOnClickListener(v -> onCommitClicked(v));
                setAllowTouch(true);//允许触摸
                shapeDispatcher.setTouchAble(true);//允许触摸
                // The owner title shows whether the board went to all students or to a chosen few,
                // based on toAll.
                sbbOwnerTv.setText(getString(toAll ? R.string.bjy_group_sbb_all : R.string.bjy_group_sbb_few));
                break;
            // Resets the selection, clears the content area and inflates the chooser: the few
            // option leads to TEACHER_SELECT, the all option goes straight to TEACHER_TO_PUBLISH.
            case TEACHER_INIT:
                selectUsers.clear();
                rlFooterContainer.setVisibility(View.GONE);
                rlContentContainer.removeAllViews();
                sbbOwnerTv.setText(getString(R.string.small_blackboard));
                View view = LayoutInflater.from(context).inflate(R.layout.bjy_group_layout_sbb_window_init, rlContentContainer);
                view.findViewById(R.id.sbb_few_iv).setOnClickListener(v -> onSelectFewClicked(v));
                view.findViewById(R.id.sbb_all_iv).setOnClickListener(v -> onSelectAllClicked(v));

                ivClose.setOnClickListener(v -> onCloseClicked(v));//点击小黑板关闭按钮
                break;
            case TEACHER_SELECT:
                //同步用户列表
                if (!selectUsers.isEmpty()) {
                    // Selected users who have left the room are removed using the online student
                    // list's contains, so a publish is never addressed to a student no longer in
                    // the room.
                    List<LPUserModel> studentList = iRouter.getLiveRoom().getOnlineUserVM().getStudentList();
                    for (Iterator<IUserModel> iterator = selectUsers.iterator(); iterator.hasNext(); ) {
                        IUserModel user = iterator.next();
                        if (!studentList.contains(user)) {
                            iterator.remove();
                        }
                    }
                }

                //只保留老师的第0页
                if (!sbbAllList.isEmpty() && "0".equals(sbbAllList.get(0).user.getNumber())) {
                    // When the first entry is the page-0 teacher, everything else is dropped so a
                    // new selection starts from the teacher page alone; otherwise the lists are
                    // left unchanged.
                    SbbStatusModel item = sbbAllList.get(0);
                    sbbAllList.clear();
                    sbbAllList.add(item);
                    sbbOnSeatUserList.clear();
                    sbbDownSeatUserList.clear();
                }

                uploadImgIv.setVisibility(View.GONE);
                deleteIv.setVisibility(View.GONE);
                inputCountDownTimeEt.setVisibility(View.GONE);
                publishBtn.setVisibility(View.GONE);
                inputTimeLl.setVisibility(View.GONE);
                reselectBtn.setVisibility(View.GONE);
                publishSbbToAllIv.setVisibility(View.GONE);
                pageContainer.setVisibility(View.GONE);
                captureIv.setVisibility(View.GONE);

                revokeBtn.setVisibility(View.VISIBLE);
                takeBackBtn.setVisibility(View.VISIBLE);
                revokeBtn.setText(getString(R.string.bjy_group_sbb_previous_step));
                takeBackBtn.setText(getString(R.string.bjy_group_sbb_next_step));

                // Next step stays disabled until at least one student is selected;
                // onSelectUsersChanged updates it as the selection changes.
                takeBackBtn.setEnabled(!selectUsers.isEmpty());
                revokeBtn.setOnClickListener(v -> onBackToInitClicked(v));
                takeBackBtn.setOnClickListener(v -> onNextStepClicked(v));

                if (sbbStudentSelectView == null) {
                    sbbStudentSelectView = new SbbStudentSelectView(iRouter, rlContentContainer);
                }

                ivClose.setOnClickListener(v -> onSelectCloseClicked(v));
                sbbStudentSelectView.setSelectListener(users -> onSelectUsersChanged(users));
                sbbStudentSelectView.createView();
                sbbStudentSelectView.setSelectList(selectUsers);

                rlFooterContainer.setVisibility(View.VISIBLE);
                break;
            case TEACHER_TO_PUBLISH:
                // The content view is inflated again on every entry; onCreateContentView reuses
                // the existing SmallBlackboardView and moves it into the new container, and the
                // teacher's participant list is bound afresh.
                rlContentContainer.removeAllViews();
                rlFooterContainer.setVisibility(View.VISIBLE);
                onCreateContentView(context);

                if (BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser()) && !isPublishToAll) {
                    initExpandableListView();
                }

                deleteIv.setVisibility(View.VISIBLE);
                publishSbbToAllIv.setVisibility(View.GONE);
                captureIv.setVisibility(View.GONE);
                inputCountDownTimeEt.setVisibility(View.VISIBLE);
                publishBtn.setVisibility(View.VISIBLE);
                inputTimeLl.setVisibility(View.VISIBLE);
                reselectBtn.setVisibility(View.VISIBLE);
                revokeBtn.setVisibility(View.GONE);
                takeBackBtn.setVisibility(View.GONE);
                pageContainer.setVisibility(View.GONE);
                takeBackCountingDownTv.setVisibility(View.GONE);
                ssbReviewStudentFl.setVisibility(View.GONE);
                contentTopRl.setVisibility(View.GONE);
                reselectBtn.setText(getString(toAll ? R.string.bjy_group_sbb_previous_step : R.string.bjy_group_sbb_reselect));
                shapeDispatcher.setTouchAble(true);//允许触摸

                ivClose.setOnClickListener(v -> onCloseDuringPublish(v));
                reselectBtn.setOnClickListener(v -> onReselectClicked(v));
                deleteIv.setOnClickListener(v -> onDeleteClicked(v));
                inputCountDownTimeEt.setOnFocusChangeListener((v, hasFocus) -> onCountDownFocusChange(v, hasFocus));
                inputCountDownTimeEt.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // The field holds minutes and is capped at 150: typing 200 turns into
                        // "150". An empty field is left alone, and onPublishClicked then publishes
                        // with no time limit.
                        if (!TextUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) > 150) {
                            inputCountDownTimeEt.setText("150");
                        }
                    }
                });
                //点击发布
                final Disposable subscribe = QueryPlus.with(rlFooterContainer).id(R.id.sbb_publish_btn).clicks()
                        .observeOn(AndroidSchedulers.mainThread())
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(this::onPublishClicked);
                // The publish button's clicks are throttled to one per second so a double tap
                // sends a single publish.
                disposables.add(subscribe);
                break;
            // The classroom board has no countdown. The teacher closes it either with the title
            // close icon or with the footer button renamed to close, and a single tap brings it to
            // the front; students get no controls and no footer.
            case PUBLISH_TO_ALL:
                uploadImgIv.setVisibility(View.GONE);
                deleteIv.setVisibility(View.GONE);
                takeBackCountingDownTv.setVisibility(View.GONE);
                cancelCountDown();
                shapeDispatcher.setTouchAble(true);//允许触摸

                if (BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
                    View.OnClickListener closeListener = v -> onCloseConfirmClicked(v);
                    ivClose.setOnClickListener(closeListener);
                    commitBtn.setOnClickListener(closeListener);
                    commitBtn.setText(getView().getContext().getString(R.string.sbb_close));
                    showNickNameCheckbox.setVisibility(View.VISIBLE);
                    showNickNameCheckbox.setOnClickListener(v -> onShowNameClicked(v));
                    setOnSingleTapListener(this::onWindowTouched);
                } else {
                    ivClose.setVisibility(View.GONE);
                    ivMaxSync.setVisibility(View.GONE);
                    minIv.setVisibility(View.GONE);
                    rlFooterContainer.setVisibility(View.GONE);//不显示底部栏
                }
                break;
            // No layers are left to review, so review navigation and actions are hidden.
            case EMPTY:
                ssbReviewStudentFl.setVisibility(View.GONE);
                contentTopRl.setVisibility(View.GONE);
                takeBackBtn.setVisibility(View.GONE);
                revokeBtn.setVisibility(View.GONE);
                reselectBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the owner of all boards to bring this window to the front, identified by getId.
     */
    private void onWindowTouched(MotionEvent motionEvent) {
        if (iRouter == null) {
            return;
        }
        iRouter.getSubjectByKey(EventKey.SbbBringToFront).onNext(getId());
    }

    /**
     * The local close event goes out first, then the server is told with operate 3.
     */
    private void onCloseClicked(View view) {
        iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(getId(), layer, isPublishToAll));
        requestSnippetPublish(3);
    }

    /**
     * Same two steps as onCloseClicked, bound while the teacher is choosing students.
     */
    private void onSelectCloseClicked(View view) {
        iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(getId(), layer, isPublishToAll));
        requestSnippetPublish(3);
    }

    /**
     * The selector is torn down before the chooser layout replaces the content area.
     */
    private void onBackToInitClicked(View view) {
        sbbStudentSelectView.destroy();
        changeSbbStatus(SmallBlackboardStatus.TEACHER_INIT);
    }

    private void onCaptureClicked(View view) {
        capture();
    }

    /**
     * Page 0, layer "all" and an empty shape id form one request that clears every layer of this
     * board; revoke and edit again use it so previous drawings do not carry into the next round.
     */
    public void eraseAllShape() {
        LPResRoomShapeDelModel delModel = new LPResRoomShapeDelModel();
        delModel.docId = windowId;
        delModel.page = 0;
        delModel.layer = "all";
        delModel.shapeId = "";
        shapeVM.eraseShape(delModel, true);
    }

    /**
     * Student-side delete; the confirmation dialog clears only the student's own current layer.
     */
    private void onClearAllClicked(View view) {
        clearAllShapeWithDialog();
    }

    /**
     * The button is disabled at once and the countdown cancelled, so neither a second tap nor the
     * timer can submit again.
     */
    private void onCommitClicked(View view) {
        commitBtn.setEnabled(false);
        cancelCountDown();
        requestSnippetSubmit();
        if (subSbbWindowCount() <= 0) {
            iRouter.getSubjectByKey(EventKey.SbbShowToolBarWindow).onNext(0);
            iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
        }
    }

    /**
     * The hint about a zero duration appears at most once for the window's lifetime, the first
     * time the field gains focus while it holds "0".
     */
    private void onCountDownFocusChange(View view, boolean hasFocus) {
        if (hasFocus && "0".equals(inputCountDownTimeEt.getText().toString()) && !hasNotice) {
            showToastMessage(getString(R.string.sbb_input_count_down_tip));
            hasNotice = true;
        }
    }

    private void onDeleteClicked(View view) {
        clearAllShapeWithDialog();
    }

    /**
     * Collapses or expands the participant list and swaps the toggle icon to match the new state.
     */
    private void onCommitStatusToggle(View view) {
        boolean isVisible = commitExpandableListView.getVisibility() == View.VISIBLE;
        commitExpandableListView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        $.id(R.id.sbb_window_commit_status_icon).image(isVisible ? R.drawable.ic_sbb_open : R.drawable.ic_sbb_close);
    }

    /**
     * Going back returns to the chooser in all mode and to the student selection in partial mode.
     */
    private void onReselectClicked(View view) {
        final SmallBlackboardStatus status = toAll ? SmallBlackboardStatus.TEACHER_INIT : SmallBlackboardStatus.TEACHER_SELECT;
        changeSbbStatus(status);
    }

    /**
     * The entered minutes become seconds, for example "5" gives 300, and an empty field gives 0,
     * which startCountingDown treats as no time limit. windowId is created on first use and reused
     * afterwards. The countdown starts locally from the local clock; the TEACHER_REVIEW transition
     * triggered by the echo restarts it from the same timeStart.
     */
    private void onPublishClicked(Integer integer) throws Exception {
        final LPSnippetPublishModel publishModel = new LPSnippetPublishModel();
        String countDownText = inputCountDownTimeEt.getText().toString();
        // 未输入时长时按不限时处理
        int countDown = TextUtils.isEmpty(countDownText) ? 0 : Integer.parseInt(countDownText);

        if (TextUtils.isEmpty(windowId)) {
            windowId = SBB_ID_PREFIX + System.currentTimeMillis();
        }
        publishModel.id = windowId;
        publishModel.toAll = toAll;

        int durationTime = countDown * 60;
        publishModel.duration = durationTime;
        publishModel.operate = 1;
        publishModel.from = (LPUserModel) iRouter.getLiveRoom().getCurrentUser();

        if (!toAll) {
            List<LPSnippetPublishModel.User> toUserList = new ArrayList<>();
            for (IUserModel selectUser : selectUsers) {
                toUserList.add(new LPSnippetPublishModel.User(selectUser.getUserId(), selectUser.getNumber()));
            }
            publishModel.toUserList = toUserList;
        }

        iRouter.getLiveRoom().getToolBoxVM().requestSnippetPublish(publishModel);
        timeStart = System.currentTimeMillis() / 1000;
        duration = durationTime;
        startCountingDown(durationTime, timeStart);
        clearEditText();
    }

    /**
     * 清空之前的输入
     */
    private void clearEditText() {
        // 文字输入开启时清空编辑框
        Object value = iRouter.getSubjectByKey(EventKey.DrawTextEnable).getValue();
        // The current value of the text-drawing switch is read from the event bus; anything other
        // than a Boolean counts as off, and only when it is on is the open text editor cleared.
        boolean enable = false;
        if (value instanceof Boolean) {
            enable = (boolean) value;
        }
        if (enable) {
            iRouter.getSubjectByKey(EventKey.ClearEditText).onNext(true);
        }
    }

    /**
     * Moves the current page's user out into a separate window. For example, with layers "0",
     * "101", "102" and "102" current at position 2, the list becomes "0", "101" and the pager
     * steps back to "101". If "0" was current at position 0, page 0 then shows "101" and the
     * footer reads 1/2.
     */
    private void onRemoveLayerClicked(View v) {
        int position = -1;
        for (int i = 0; i < layerList.size(); i++) {
            if (layer.equals(layerList.get(i))) {
                position = i;
                break;
            }
        }

        IUserModel leftUser = null;
        for (SbbStatusModel sbbStatusModel : sbbAllList) {
            if (sbbStatusModel.user.getNumber().equals(layer)) {
                leftUser = sbbStatusModel.user;

                // sbbAllList is a CopyOnWriteArrayList, so removing while its loop runs is
                // allowed: the loop walks a snapshot, and break stops it after the first match.
                sbbAllList.remove(sbbStatusModel);
                sbbOnSeatUserList.remove(sbbStatusModel);
                sbbDownSeatUserList.remove(sbbStatusModel);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        layerList.remove(layer);
        smallBlackboardView.initData(layerList);
        // When the removed page was not first, prePage lets onPageChange update layer and tips;
        // when it was first, layer and tips are set here because the page index stays 0.
        if (position > 0) {
            smallBlackboardView.prePage();
        } else if (position == 0 && layerList.size() > 0) {
            smallBlackboardView.goToPage(0);
            layer = layerList.get(0);
            updateCurrentReviewTips();
            updateFooterPageTips(position + 1);
        }

        // The submit model carrying the user asks another component to open a standalone window
        // for that layer, and the user is remembered so onCloseWindowEvent can put the page back
        // when that window closes.
        if (leftUser != null) {
            LPSnippetSubmitModel model = new LPSnippetSubmitModel();
            model.id = windowId;
            if (leftUser instanceof LPUserModel) {
                model.from = (LPUserModel) leftUser;
            }

            iRouter.getSubjectByKey(EventKey.SbbAddWindow).onNext(model);
            sbbAllSubmitSet.add(leftUser);
        }
        // Removing the last layer switches the window to EMPTY.
        if (layerList.size() == 0) {
            windowStatus = SmallBlackboardStatus.EMPTY;
            changeSbbStatus(windowStatus);
        }

    }

    /**
     * Sends this window itself, so the receiver can read shouldShowOwnerName.
     */
    private void onShowNameClicked(View v) {
        iRouter.getSubjectByKey(EventKey.SbbShowName).onNext(this);
    }

    /**
     * Closes the classroom board locally; no publish is sent from here.
     */
    private void onCloseConfirmClicked(View view) {
        iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(getId(), layer, true));
    }

    private void onTimeToSubmit() {
        // Set first so canAcceptSubmit rejects submissions arriving after time is up. Only exact
        // Teacher and Student types act: the teacher takes the board back with operate 0, a
        // student submits, and any other type only sets the flag.
        isCloseByTeacher = true;
        // 倒计时到，不管老师还是学生
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
            // 要老师收回小黑板
            requestSnippetPublish(0);
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            requestSnippetSubmit();
        }
    }

    /**
     * Closing from the review state leaves the layers as they are and tells the server with
     * operate 3.
     */
    private void onCloseCommittedClicked(View view) {
        iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(getId(), layer, isPublishToAll));
        requestSnippetPublish(3);
    }

    /**
     * Closing while students are still writing first asks for confirmation, because confirming
     * takes every board back.
     */
    private void onCloseAllDialogClicked(View v) {
        SmallBlackboardDialogUtil.showDialog(getView(),
                getString(R.string.sbb_close_all_window_in_publish_status), this::onCloseAllConfirmed);
    }

    /**
     * Take-back goes out first so students auto-submit, then the window closes locally, then
     * operate 3 closes the board on the server.
     */
    private void onCloseAllConfirmed(View v) {
        requestSnippetPublish(0);
        iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(getId(), layer, true));
        requestSnippetPublish(3);
    }


    /**
     * 关闭窗口并通知服务端删除
     */
    private void onCloseDuringPublish(View v) {
        // Leaving before anything is published still notifies the server with operate 3, for the
        // id created on first use.
        iRouter.getSubjectByKey(EventKey.SbbCloseWindow).onNext(new SbbCloseWindowEvent(getId(), layer, isPublishToAll));
        requestSnippetPublish(3);
    }

    /**
     * Revoke order: operate 2 closes the students' windows, the countdown stops, and eraseAllShape
     * clears every layer.
     */
    private void onRevokeConfirmed(View v) {
        requestSnippetPublish(2);
        cancelCountDown();
        takeBackCountingDownTv.setVisibility(View.GONE);
        eraseAllShape();
    }

    /**
     * Revoking discards the students' work, so it is confirmed first.
     */
    private void onRevokeClicked(View view) {
        SmallBlackboardDialogUtil.showDialog(this.view, getString(R.string.sbb_revoke_hint), this::onRevokeConfirmed);
    }

    /**
     * Sends the same publish as onPublishClicked but with duration 0 and without starting a local
     * countdown, reusing the existing windowId and selection. isRePublish makes the TEACHER_REVIEW
     * transition triggered by the echo leave the timer off.
     */
    private void onRepublishClicked(View view) {
        isRePublish = true;
        LPSnippetPublishModel publishModel = new LPSnippetPublishModel();
        if (TextUtils.isEmpty(windowId)) {
            windowId = SBB_ID_PREFIX + System.currentTimeMillis();
        }
        publishModel.id = windowId;
        publishModel.toAll = toAll;
        publishModel.duration = 0;
        publishModel.operate = 1;
        publishModel.from = (LPUserModel) iRouter.getLiveRoom().getCurrentUser();

        if (!toAll) {
            List<LPSnippetPublishModel.User> toUserList = new ArrayList<>();
            for (IUserModel selectUser : selectUsers) {
                toUserList.add(new LPSnippetPublishModel.User(selectUser.getUserId(), selectUser.getNumber()));
            }
            publishModel.toUserList = toUserList;
        }

        iRouter.getLiveRoom().getToolBoxVM().requestSnippetPublish(publishModel);
        clearEditText();
    }


    /**
     * Returns to page 0, re-enters the pre-publish state and wipes every layer so the teacher
     * prepares a fresh board under the same windowId.
     */
    private void onEditAgainClicked(View view) {
        // 回到第一页
        smallBlackboardView.goToPage(0);
        changeSbbStatus(SmallBlackboardStatus.TEACHER_TO_PUBLISH);
        eraseAllShape();
    }

    /**
     * Taking back ends the students' writing, so it is confirmed first.
     */
    private void onTakeBackClicked(View view) {
        SmallBlackboardDialogUtil.showDialog(getView(), getString(R.string.sbb_close_confirm), this::onCloseConfirmed);
    }

    /**
     * The take-back publish makes students submit; the local switch to ALL_COMMITTED happens at
     * once, and the echo with operate 0 enters the same state again and shows a tip.
     */
    private void onCloseConfirmed(View view) {
        requestSnippetPublish(0);
        cancelCountDown();
        takeBackCountingDownTv.setVisibility(View.GONE);

        changeSbbStatus(SmallBlackboardStatus.ALL_COMMITTED);
    }

    /**
     * Opens the multi-image picker; see selectImage.
     */
    private void onUploadImageClicked(View v) {
        selectImage();
    }


    /**
     * 选择图片(最多10张)并逐张上传到白板
     */
    private void selectImage() {
        // Up to 10 images can be picked; a failure message goes to the shared error reminder, and
        // each picked image is uploaded and drawn on its own.
        ThemeConfig.Builder builder = new ThemeConfig.Builder();
        builder.setMainElementsColor(ContextCompat.getColor(context, com.baijiayun.liveuibase.R.color.base_product_color_50_press));
        BJCommonImageCropHelper.openImageMulti(context, 10, builder.build(), new BJCommonImageCropHelper.OnHandlerResultCallback() {
            @Override
            public void onHandlerFailure(String message) {
                iRouter.getSubjectByKey(EventKey.ReminderErrorMessage).onNext(message);
            }

            @Override
            public void onHandlerSuccess(List<PhotoInfo> resultList) {
                for (PhotoInfo result : resultList) {
                    sendImageShape(result);
                }
            }
        });
    }

    /**
     * whiteboardView is kept only when the student footer is used, so windows with the teacher
     * footer return here without uploading. The field holds the latest upload subscription, and
     * disposables holds all of them.
     */
    private void sendImageShape(PhotoInfo info) {
        if (whiteboardView == null) return;

        disposableOfUploadImg = iRouter.getLiveRoom().getCloudFileVM().requestUploadTemporaryImage(info.getPhotoPath())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> sendUploadedImageShape(info, model));
        disposables.add(disposableOfUploadImg);
    }

    /**
     * The image size is read from its file header without decoding pixels, then fitted into half
     * of the window's measured size with the aspect ratio kept. If the size cannot be read, the
     * image gets half the window size.
     */
    private void sendUploadedImageShape(PhotoInfo info, LPUploadDocModel model) throws Exception {
        if (view == null) {
            return;
        }

        File imageFile = new File(info.getPhotoPath());
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        final int bitmapWidth = options.outWidth;
        final int bitmapHeight = options.outHeight;

        int whiteboardWidth = view.getMeasuredWidth();
        int whiteboardHeight = view.getMeasuredHeight();

        if (bitmapWidth == 0 || bitmapHeight == 0) {
            model.width = whiteboardWidth / 2;
            model.height = whiteboardHeight / 2;
        } else {
            // Height is clamped first, then width. Example: a 2000x1000 image in an 800x600 window
            // has ratio 2 and limits 400x300; height becomes 300 and width 600, then width becomes
            // 400 and height 200, giving 400x200.
            final float ratio = bitmapWidth * 1.0f / bitmapHeight;
            model.width = bitmapWidth;
            model.height = bitmapHeight;

            final double maxWidth = whiteboardWidth * 0.5;
            final double maxHeight = whiteboardHeight * 0.5;
            if (model.height > maxHeight) {
                model.height = (int) maxHeight;
                model.width = (int) (model.height * ratio);
            }

            if (model.width > maxWidth) {
                model.width = (int) maxWidth;
                model.height = (int) (model.width / ratio);
            }
        }

        // The image is placed with its anchor at the current offset, which starts at 0,0.
        whiteboardView.sendBitmapShape(model, uploadImgX, uploadImgY);

        // Each image moves the next anchor 20 dp right and down, so several uploads do not cover
        // one another; once x or y passes 60% of the window the offset stops growing for the rest
        // of the window's life.
        int uploadImageAddLength = UtilsKt.getDp(20);
        if (isUploadImageAdd && (uploadImgX > whiteboardWidth * 0.6 || uploadImgY > whiteboardHeight * 0.6)) {
            isUploadImageAdd = false;
        }
        if (isUploadImageAdd) {
            uploadImgX += uploadImageAddLength;
            uploadImgY += uploadImageAddLength;
        }
    }

    /**
     * The selection is read from the selector after the state change; changeSbbStatus for
     * TEACHER_TO_PUBLISH does not read selectUsers.
     */
    private void onNextStepClicked(View view) {
        sbbStudentSelectView.destroy();
        changeSbbStatus(SmallBlackboardStatus.TEACHER_TO_PUBLISH);
        selectUsers = sbbStudentSelectView.getSelectUsers();
    }

    /**
     * Keeps next step enabled only while at least one student is selected.
     */
    private void onSelectUsersChanged(List<IUserModel> users) {
        takeBackBtn.setEnabled(!users.isEmpty());
    }

    /**
     * Partial mode: publishes will carry toUserList built from the chosen students.
     */
    private void onSelectFewClicked(View v) {
        toAll = false;
        changeSbbStatus(SmallBlackboardStatus.TEACHER_SELECT);
        sbbOwnerTv.setText(getString(R.string.bjy_group_sbb_few));
    }

    /**
     * All mode skips student selection and goes straight to preparing the board.
     */
    private void onSelectAllClicked(View v) {
        toAll = true;
        changeSbbStatus(SmallBlackboardStatus.TEACHER_TO_PUBLISH);
        sbbOwnerTv.setText(getString(R.string.bjy_group_sbb_all));
    }

    /**
     * 发布小黑板操作,体验模式下不发送
     *
     * @param status 发布操作类型
     */
    private void requestSnippetPublish(int status) {
        // In audition mode nothing is sent. Operate values this class sends: 0 on take-back and
        // class end, 2 on revoke, 3 on close; 1 is sent by the two publish handlers. windowId is
        // created on first use, so even a close before any publish carries a valid id.
        if (iRouter.getLiveRoom().isAudition()) {
            return;
        }

        LPSnippetPublishModel publishModel = new LPSnippetPublishModel();
        publishModel.from = (LPUserModel) iRouter.getLiveRoom().getCurrentUser();
        publishModel.operate = status;
        if (TextUtils.isEmpty(windowId)) {
            windowId = SBB_ID_PREFIX + System.currentTimeMillis();
        }
        publishModel.id = windowId;
        publishModel.toAll = toAll;

        if (!toAll) {
            List<LPSnippetPublishModel.User> toUserList = new ArrayList<>();
            for (IUserModel selectUser : selectUsers) {
                toUserList.add(new LPSnippetPublishModel.User(selectUser.getUserId(), selectUser.getNumber()));
            }
            publishModel.toUserList = toUserList;
        }

        iRouter.getLiveRoom().getToolBoxVM().requestSnippetPublish(publishModel);
    }

    /**
     * Submits under windowId, the bare server id, whereas incoming events are matched against
     * getId.
     */
    private void requestSnippetSubmit() {
        LPSnippetSubmitModel submitModel = new LPSnippetSubmitModel();
        submitModel.from = (LPUserModel) iRouter.getLiveRoom().getCurrentUser();
        submitModel.id = windowId;
        iRouter.getLiveRoom().getToolBoxVM().requestSnippetSubmit(submitModel);
    }

    /**
     * Reads the shared open-board counter (default 0), stores it decremented and floored at 0, and
     * returns the new value. Example: 1 stores and returns 0, which callers take as the last board
     * closing; 0 stays 0. Each call decrements, so every closing path calls it once.
     */
    private int subSbbWindowCount() {
        final IRouter router = this.iRouter;
        int windowCount = router.getValueByKey(EventKey.SbbWindowCount, Integer.class, 0);
        router.setObjectByKey(EventKey.SbbWindowCount, Math.max(--windowCount, 0));
        return Math.max(windowCount, 0);
    }

    /**
     * Shows the current layer owner's name for about three seconds. The group badge appears only
     * for users who are neither teacher nor assistant, using the room's group list entry when one
     * matches the number and keeping the list entry otherwise.
     */
    private void updateCurrentReviewTips() {
        LPUserModel userByLayer = getUserByLayer(layer);
        if (userByLayer != null) {
            startReviewPageUpdateCountingDown(userByLayer.getName());
        } else {
            currentReviewPageTv.setVisibility(View.INVISIBLE);
        }

        if (userByLayer != null && userByLayer.getType() != LPConstants.LPUserType.Teacher
                && userByLayer.getType() != LPConstants.LPUserType.Assistant) {
            LPUserModel groupUser = convertGroupUser(userByLayer.number);
            if (groupUser != null) {
                userByLayer = groupUser;
            }
            if (userByLayer.groupId != 0 && userByLayer.groupItem != null) {
                groupLayout.setVisibility(View.VISIBLE);
                tvGroupName.setText(userByLayer.groupItem.name);
                circleColorView.setColor(Color.parseColor(userByLayer.groupItem.color));
            } else {
                groupLayout.setVisibility(View.GONE);
            }
        } else {
            groupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any earlier tip timer is disposed first, so paging quickly restarts the three seconds
     * instead of hiding the new name early.
     */
    private void startReviewPageUpdateCountingDown(String countText) {
        currentReviewPageTv.setVisibility(View.VISIBLE);
        currentReviewPageTv.setText(countText);
        RxUtils.dispose(previewUpdateCountingDown);
        previewUpdateCountingDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReviewTipTick);
    }

    /**
     * Ignored in the pre-publish states, where the pager is hidden. Otherwise it records the
     * 1-based page and shows text such as "2/5", or hides the pager when there is one page or
     * none.
     */
    private void updateFooterPageTips(int currentSize) {
        if (pageContainer == null) {
            return;
        }
        if (windowStatus == SmallBlackboardStatus.TEACHER_TO_PUBLISH
                || windowStatus == SmallBlackboardStatus.TEACHER_INIT
                || windowStatus == SmallBlackboardStatus.TEACHER_SELECT) {
            return;
        }
        currentPage = currentSize;
        if (smallBlackboardView.getItemCount() <= 1) {
            pageContainer.setVisibility(View.GONE);
        } else {
            pageContainer.setVisibility(View.VISIBLE);
            pageTipTv.setText(currentSize + "/" + smallBlackboardView.getItemCount());
        }
    }

    /**
     * The pager's page-change callback, onPageChange, updates layer and tips.
     */
    private void onPrePageClicked(View view) {
        smallBlackboardView.prePage();
    }

    private void onNextPageClicked(View view) {
        smallBlackboardView.nextPage();
    }

    /**
     * The header row stands for the teacher's page, which is page 0.
     */
    private void onHeaderClick(View v) {
        //点击当前老师,跳转到0页
        smallBlackboardView.goToPage(0);
    }

    /**
     * Opening a submitted entry marks it READ. Page 0 is the teacher page, so child i of the
     * active group maps to page i + 1, and child i of the inactive group to the active count + i +
     * 1. Example: 3 active users and inactive child 1 lead to page 5. Returning false keeps the
     * list's default click handling.
     */
    private boolean onCommitChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        SbbStatusModel user = (SbbStatusModel) adapter.getChild(groupPosition, childPosition);
        if (user.sbbStatus == SbbStatusModel.SbbStatus.COMMIT) {
            user.sbbStatus = SbbStatusModel.SbbStatus.READ;
            notifyList();
        }

        int toPage = childPosition + 1;
        if (groupPosition == 1) {
            toPage = adapter.getActiveGroupCount() + toPage;
        }
        smallBlackboardView.goToPage(toPage);
        return false;
    }

    /**
     * Scrolls the tapped group into view; returning false still lets the list expand or collapse
     * it.
     */
    private boolean onCommitGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        commitExpandableListView.setSelectedGroup(groupPosition);
        return false;
    }

    /**
     * Cycles the window size: a minimized window is restored, a maximized one reset, and otherwise
     * it is maximized; each target re-measures the pages through invalidateCurrentPage.
     */
    private void onMaxSyncClicked(View view) {
        isReceiveOrder = false;
        if (isMinInSync) {
            resetMinInSync();
        } else if (isMaxInSync) {
            resetInSync();
        } else {
            maxInSync();
        }
    }

    /**
     * See minInSync for the shared minimized-window list.
     */
    private void onMinClicked(View view) {
        minInSync();
    }



    //</editor-fold>

    //<editor-fold desc="------------------ 工具方法 ------------------">

    private void capture() {
        // From API 33 on, the image-read permission is requested, and write storage before that;
        // the earlier request is disposed so only one result arrives. With a non-Activity context
        // no permission can be requested, and the capture is saved directly.
        if (context instanceof Activity) {
            RxUtils.dispose(disposableOfPermission);
            String[] permission = {Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE};
            disposableOfPermission = AppPermissions.newPermissions((Activity) context).request(permission)
                    .subscribe(this::onCapturePermissionResult);
        } else {
            DisplayUtils.saveViewCapture(getView(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
            showTips(getString(R.string.sbb_capture_tip), 3);
        }
    }

    /**
     * On grant the window view is saved to the public Pictures folder and a tip shown; on denial
     * only a toast appears.
     */
    private void onCapturePermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            DisplayUtils.saveViewCapture(getView(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
            showTips(getString(R.string.sbb_capture_tip), 3);
            return;
        }
        ToastCompat.showToast(context, context.getString(com.baijiayun.livebase.R.string.live_no_write_permission), Toast.LENGTH_SHORT);
    }

    /**
     * Disposing is the only way the countdown is stopped; RxUtils.dispose is also called when no
     * timer was ever started.
     */
    private void cancelCountDown() {
        RxUtils.dispose(timerDisposable);
    }

    /**
     * Each footer assigns its own subset of fields and leaves the rest null, so code for one role
     * must not reach the other role's views. Only the student footer binds upload here; the
     * teacher's icons get their handlers in changeSbbStatus.
     */
    private void initFooterView(View footerView, boolean isTeacher) {
        this.isTeacher = isTeacher;
        if (isTeacher) {
            uploadImgIv = footerView.findViewById(R.id.window_sbb_teacher_upload_image_iv);
            deleteIv = footerView.findViewById(R.id.window_sbb_teacher_delete_iv);

            prePageIV = footerView.findViewById(R.id.window_titled_prev_page);
            nextPageIv = footerView.findViewById(R.id.window_titled_next_page);
            inputCountDownTimeEt = footerView.findViewById(R.id.sbb_count_down_et);
            pageContainer = footerView.findViewById(R.id.sbb_page_tip_ll);
            pageTipTv = footerView.findViewById(R.id.window_center_pageNumber);
            reselectBtn = footerView.findViewById(R.id.sbb_reselect_btn);
            publishBtn = footerView.findViewById(R.id.sbb_publish_btn);
            revokeBtn = footerView.findViewById(R.id.sbb_revoke_btn);
            takeBackBtn = footerView.findViewById(R.id.sbb_take_back_btn);
            inputTimeLl = footerView.findViewById(R.id.sbb_count_down_ll);
            publishSbbToAllIv = footerView.findViewById(R.id.sbb_publish_iv);
            captureIv = footerView.findViewById(R.id.sbb_capture_iv);
        } else {
            uploadImgIv = footerView.findViewById(R.id.window_sbb_student_upload_image_iv);
            deleteIv = footerView.findViewById(R.id.window_sbb_student_delete_iv);
            takeBackCountingDownTv = footerView.findViewById(R.id.sbb_student_counting_down_tv);
            showNickNameCheckbox = footerView.findViewById(R.id.sbb_show_nickname_cb);
            commitBtn = footerView.findViewById(R.id.sbb_commit_btn);

            uploadImgIv.setOnClickListener(v -> onUploadImageClicked(v));
        }
    }

    /**
     * Forwards shape selection changes from the pager to the event bus.
     */
    private void notifyShapeSelected(boolean selected) {
        iRouter.getSubjectByKey(EventKey.Action2ShapeSelected).onNext(selected);
    }


    /**
     * 活跃用户排在非活跃用户之前。
     * 用户已在列表中时先移除,再按是否活跃加到对应列表尾部;
     * isActiveEvent 为 true 时保留原有的提交状态
     */
    private void sortSbbUser(SbbStatusModel inUser, boolean isActiveEvent) {
        // Removes any entry equal to inUser from both seat lists, then appends it to the bucket
        // that isActiveUser chooses now. With isActiveEvent the earlier entry's status is carried
        // over, so joining or leaving keeps COMMIT or READ; otherwise the event's own status wins.
        // A moved user goes to the end of their bucket.
        int indexOnSeat = sbbOnSeatUserList.indexOf(inUser);
        int indexDownSeat = sbbDownSeatUserList.indexOf(inUser);
        SbbStatusModel inUseProxy = null;
        if (indexOnSeat >= 0) {
            inUseProxy = sbbOnSeatUserList.get(indexOnSeat);
            sbbOnSeatUserList.remove(inUser);
        }

        if (indexDownSeat >= 0) {
            inUseProxy = sbbDownSeatUserList.get(indexDownSeat);
            sbbDownSeatUserList.remove(indexDownSeat);
        }

        if (isActiveEvent && inUseProxy != null) {
            inUser.sbbStatus = inUseProxy.sbbStatus;
        }

        if (isActiveUser(inUser.user)) {
            if (!sbbOnSeatUserList.contains(inUser)) {
                sbbOnSeatUserList.add(inUser);
            }
        } else {
            if (!sbbDownSeatUserList.contains(inUser)) {
                sbbDownSeatUserList.add(inUser);
            }
        }

        sortSbbUserInternal();
    }

    /**
     * Batch merge for pull responses: users already shown in sbbAllList are skipped, the rest are
     * appended to their bucket, and everything is rebuilt once at the end.
     */
    private void sortSbbUser(List<SbbStatusModel> users) {
        for (SbbStatusModel user : users) {
            if (sbbAllList.contains(user)) {
                continue;
            }

            if (isActiveUser(user.user)) {
                if (!sbbOnSeatUserList.contains(user)) {
                    sbbOnSeatUserList.add(user);
                }
            } else {
                if (!sbbDownSeatUserList.contains(user)) {
                    sbbDownSeatUserList.add(user);
                }
            }
        }

        sortSbbUserInternal();
    }

    /**
     * Rebuilds sbbAllList and layerList in the same order. Example: with the teacher page, on-seat
     * A (101) and down-seat B (102), the result is [teacher, A, B] and "0", "101", "102". The
     * teacher entry survives only when it is first and numbered "0".
     */
    private void sortSbbUserInternal() {
        SbbStatusModel myself = null;

        if (!sbbAllList.isEmpty() && "0".equals(sbbAllList.get(0).user.getNumber())) {
            myself = sbbAllList.get(0);
        }

        sbbAllList.clear();

        if (myself != null) {
            sbbAllList.add(myself);
        }
        sbbAllList.addAll(sbbOnSeatUserList);
        sbbAllList.addAll(sbbDownSeatUserList);
        //更新adapter中的分组
        notifyList();
        layerList.clear();
        if (myself != null) {
            layerList.add("0");
        }
        for (SbbStatusModel model : sbbOnSeatUserList) {
            layerList.add(model.user.getNumber());
        }
        for (SbbStatusModel model : sbbDownSeatUserList) {
            layerList.add(model.user.getNumber());
        }

        // The pager is re-initialised with the new layer order, then the footer shows the
        // remembered page against the new page count.
        smallBlackboardView.initData(layerList);
        updateFooterPageTips(currentPage);
    }

    /**
     * 是否在活跃用户列表中
     */
    private boolean isActiveUser(IUserModel user) {
        // Matches by user number, so a different model object for the same user still counts as
        // active.
        List<IUserModel> activeUserList = iRouter.getLiveRoom().getOnlineUserVM().getActiveUserList();
        for (IUserModel userModel : activeUserList) {
            if (TextUtils.equals(userModel.getNumber(), user.getNumber())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A duration of 0 means no limit. The time left is duration minus time elapsed since start, so
     * a restart or restore keeps the original deadline. Example: duration 300, start 1000 and now
     * 1120 give 180; now 1400 gives -100, and onTimeToSubmit runs at once.
     */
    private void startCountingDown(int durationTime, long start) {
        RxUtils.dispose(timerDisposable);

        if (durationTime != 0) {
            long now = System.currentTimeMillis() / 1000;
            countDownLeftTime = (int) (durationTime - (now - start));// now - start 表示经过的时间
            if (countDownLeftTime <= 0) {
                onTimeToSubmit();
            } else {
                timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onCountDownTick);
            }

            takeBackCountingDownTv.setVisibility(View.VISIBLE);

        } else {
            takeBackCountingDownTv.setVisibility(View.GONE);
        }
    }

    /**
     * The interval fires immediately, so the first tick already decrements: 180 left shows 179. At
     * 0 the label is hidden, time-up handling runs and the timer ends; the teacher sees a labelled
     * text, the student only the formatted time.
     */
    private void onCountDownTick(Long tick) throws Exception {
        if (--countDownLeftTime == 0) {
            takeBackCountingDownTv.setVisibility(View.GONE);
            onTimeToSubmit();
            timerDisposable.dispose();
            return;
        }
        if (BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
            takeBackCountingDownTv.setText(getView().getContext().getString(R.string.sbb_counting_down_sec_time,
                    TimeUtilsKt.format24HoursTime(countDownLeftTime)));
        } else {
            takeBackCountingDownTv.setText(TimeUtilsKt.format24HoursTime(countDownLeftTime));
        }
    }

    /**
     * 根据 pull 响应初始化图层、用户列表和倒计时,再切换到指定状态
     */
    public void initStatus(LPSnippetPullResModel model, SmallBlackboardStatus status) {
        // Restores a board from a pull response. The teacher of a non-classroom board gets the
        // fake page-0 teacher unless the response reports the teacher in publish status, then the
        // participant list and users; everyone else shows just their own layer. addSbbUser runs
        // before changeSbbStatus, so it sees the previous windowStatus.
        layerList.clear();
        sbbAllList.clear();
        sbbAllSubmitSet.clear();
        if (BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser()) && !isPublishToAll) {
            // 添加0页的老师
            LPUserModel selfInfo = (LPUserModel) iRouter.getLiveRoom().getCurrentUser();
            LPUserModel selfJustImg = new LPUserModel();
            selfJustImg.number = FAKE_TEACHER_NUMBER;
            selfJustImg.name = selfInfo.name;
            selfJustImg.userId = selfInfo.userId;
            if (!model.isTeacherInPublishStatus) {
                layerList.add(FAKE_TEACHER_NUMBER);
                sbbAllList.add(new SbbStatusModel(selfJustImg, SbbStatusModel.SbbStatus.NORMAL));
            }
            // 老师端才显示老师编辑界面
            initExpandableListView();

            addSbbUser(model);
        } else {
            layerList.add(layer);
        }

        // A running board (isActive) resumes its countdown from the server's start time; classroom
        // boards never count down.
        if (!isPublishToAll && model.isActive) {
            duration = model.duration;
            timeStart = model.timeStart;
            startCountingDown(duration, timeStart);
        }

        smallBlackboardView.initData(layerList);

        // When the teacher has no page 0, the first student's layer becomes current so shape
        // requests address a real layer.
        if (model.isTeacherInPublishStatus && layerList.size() > 0) {
            //大于0时候要重新设置 layerId
            layer = layerList.get(0);
        }

        shapeVM.requestPageAllShape(windowId, 0, layer, true);
        // A teacher left with no layers gets EMPTY regardless of the requested status.
        if (layerList.isEmpty() && BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
            status = SmallBlackboardStatus.EMPTY;
        }
        changeSbbStatus(status);

        // Every state other than the classroom board shows the drawing toolbar.
        if (status != SmallBlackboardStatus.PUBLISH_TO_ALL) {
            iRouter.getSubjectByKey(EventKey.SbbShowToolBarWindow).onNext(1);
        }
    }

    /**
     * While reviewing, every participant is added as COMMIT and the submitted list is not read.
     * Otherwise participants are added as NORMAL first and submitters as COMMIT second; null lists
     * are skipped.
     */
    private void addSbbUser(LPSnippetPullResModel model) {
        if (windowStatus == SmallBlackboardStatus.ALL_COMMITTED) {
            if (model.userParticipatedList != null) {
                List<SbbStatusModel> users = new ArrayList<>();

                for (IUserModel user : model.userParticipatedList) {
                    users.add(new SbbStatusModel(user, SbbStatusModel.SbbStatus.COMMIT));
                }
                sortSbbUser(users);
            }

        } else {
            if (model.userParticipatedList != null) {
                List<SbbStatusModel> users = new ArrayList<>();

                for (IUserModel user : model.userParticipatedList) {
                    users.add(new SbbStatusModel(user, SbbStatusModel.SbbStatus.NORMAL));
                }
                sortSbbUser(users);
            }

            if (model.userSubmittedList != null) {
                List<SbbStatusModel> users = new ArrayList<>();

                for (IUserModel user : model.userSubmittedList) {
                    users.add(new SbbStatusModel(user, SbbStatusModel.SbbStatus.COMMIT));
                }
                sortSbbUser(users);
            }
        }

    }

    /**
     * Subscribes to every stream the window reacts to; onRoomStatusChange calls it when the room
     * reports a true status. Id filters run first, then role or capacity checks. The join and
     * leave subjects have no observeOn, so their handlers run on the emitting thread, which the
     * CopyOnWriteArrayList seat lists tolerate.
     */
    private void startObservable() {
        Disposable participateObservable = iRouter.getLiveRoom().getToolBoxVM().getObservableOfSnippetParticipate()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isSameWindowParticipate)
                .filter(this::canReceiveParticipate)
                .subscribe(this::onSnippetParticipate);

        Disposable submitObservable = iRouter.getLiveRoom().getToolBoxVM().getObservableOfSnippetSubmit()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isSameWindowSubmit)
                .filter(this::canAcceptSubmit)
                .subscribe(this::onSnippetSubmitted);

        final Disposable pullResObservable = iRouter.getLiveRoom().getToolBoxVM().getObservableOfSnippetPullRes()
                .filter(this::isSamePullResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isTeacherForPull)
                .subscribe(this::onSnippetPulled);
        disposables.add(pullResObservable);

        final Disposable disposable3 = iRouter.getLiveRoom().getOnlineUserVM().getObservableOfOnGroupItem()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGroupListChanged);
        disposables.add(disposable3);
        final Disposable disposable4 = iRouter.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserAdd()//加入
                .filter(this::canAddActiveUser)
                .subscribe(this::onActiveUserAdded);//加入回调
        disposables.add(disposable4);
        final Disposable disposable5 = iRouter.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserRemove()//退出
                .filter(this::canRemoveActiveUser)
                .subscribe(this::onActiveUserRemoved);//退出回调
        disposables.add(disposable5);


        final Disposable publishObservable = iRouter.getLiveRoom().getToolBoxVM().getObservableOfSnippetPublish()
                .filter(this::isSamePublish)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSnippetPublished);

        final Disposable closeObservable = iRouter.getSubjectByKey(EventKey.SbbCloseWindow)
                .observeOn(AndroidSchedulers.mainThread())
                .ofType(SbbCloseWindowEvent.class)
                .filter(this::canHandleCloseEvent)
                .subscribe(this::onCloseWindowEvent);

        Disposable classEndDisposable = iRouter.getLiveRoom().getObservableOfClassEnd()
                .filter(this::isAdminForClassEnd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onClassEnd);

        disposables.add(participateObservable);
        disposables.add(submitObservable);
        disposables.add(publishObservable);
        disposables.add(closeObservable);
        disposables.add(classEndDisposable);
    }

    /**
     * 同一个窗口
     */
    private boolean isSameWindowSubmit(LPSnippetSubmitModel submitModel) throws Exception {
        // Submissions for other boards are dropped by comparing with getId.
        return TextUtils.equals(submitModel.id, getId());
    }

    /**
     * Binds the participant list, its toggle and the review header. The list loads its next page
     * when a scroll comes to rest with the last row visible and no request is in flight.
     */
    private void initCommitStatusView(View view) {
        final FrameLayout commitLayout = view.findViewById(R.id.sbb_window_commit_status_toggle_fl);
        commitExpandableListView = view.findViewById(R.id.sbb_window_commit_status_rl);
        commitLayout.setOnClickListener(v -> onCommitStatusToggle(v));

        adapter = new SbbExpandableListViewAdapter();

        commitExpandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> onCommitChildClick(parent, v, groupPosition, childPosition, id));
        commitExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> onCommitGroupClick(parent, v, groupPosition, id));
        commitExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!isLoadMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        contentTopRl = view.findViewById(R.id.sbb_window_content_top_rl);
        currentReviewPageTv = view.findViewById(R.id.sbb_current_page_owner_tv);

        groupLayout = view.findViewById(R.id.rl_layout_group);
        tvGroupName = view.findViewById(R.id.tv_group_name);
        circleColorView = view.findViewById(R.id.view_group_color);
    }

    /**
     * Teacher only. A request goes out while the server reports more, or when more than 5 seconds
     * have passed since the last one. It asks for 10 users after cursor and lists the numbers of
     * active users other than the current user; isLoadMore blocks further scroll triggers until
     * onSnippetPulled clears it.
     */
    private void loadMore() {
        if (BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser())) {
            if (hasMore || System.currentTimeMillis() - loadMoreTimeStamp > 5000) {
                LPSnippetPullReqModel reqModel = new LPSnippetPullReqModel(windowId);
                reqModel.count = 10;
                reqModel.cursor = cursor;
                List<IUserModel> activeList = iRouter.getLiveRoom().getOnlineUserVM().getActiveUserList();

                List<String> numberList = new ArrayList<>();
                for (int i = 0; i < activeList.size(); i++) {
                    if (!iRouter.getLiveRoom().getCurrentUser().equals(activeList.get(i))) {
                        numberList.add(activeList.get(i).getNumber());
                    }
                }

                reqModel.activedUser = numberList.toArray(new String[]{});
                iRouter.getLiveRoom().getToolBoxVM().requestSnippetPullReq(reqModel);
                isLoadMore = true;
                loadMoreTimeStamp = System.currentTimeMillis();
            }
        }
    }

    /**
     * Group data is copied onto the entries before the adapter receives both seat lists. A header
     * row stands for the teacher page and jumps to page 0; group 0 (active users) starts expanded.
     */
    private void initExpandableListView() {
        convertGroupUser(sbbOnSeatUserList);
        convertGroupUser(sbbDownSeatUserList);
        adapter.setData(sbbOnSeatUserList, sbbDownSeatUserList);

        LinearLayout listHeaderView = new LinearLayout(context);
        listHeaderView.setOrientation(LinearLayout.HORIZONTAL);
        TextView teacherView = new TextView(context);
        teacherView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The header text comes from the first entry of sbbAllList, which is the page-0 teacher
        // when one was added, or the current user's name when the list is empty.
        teacherView.setText(sbbAllList.isEmpty() ? iRouter.getLiveRoom().getCurrentUser().getName() : sbbAllList.get(0).user.getName());
        teacherView.setGravity(Gravity.START | Gravity.CENTER_HORIZONTAL);
        teacherView.setMaxLines(1);
        teacherView.setEllipsize(TextUtils.TruncateAt.END);
        int padding = UtilsKt.getDp(4);
        teacherView.setPadding(padding, padding, padding, padding);
        teacherView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
        listHeaderView.addView(teacherView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listHeaderView.setOnClickListener(v -> onHeaderClick(v));
        commitExpandableListView.addHeaderView(listHeaderView);

        commitExpandableListView.setAdapter(adapter);
        commitExpandableListView.expandGroup(0);
    }

    /**
     * The footer is supplied by the constructor per role, so the base hook does nothing here.
     */
    @Override
    public void onCreateFooterView(Context context) {
    }


    /**
     * The countdown text in the title bar is assigned here; for the student footer, initFooterView
     * later replaces it with the footer's own countdown view.
     */
    @Override
    public void onCreateTopView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_sbb_top_title, rlTitleContainer);
        takeBackCountingDownTv = rlTitleContainer.findViewById(R.id.sbb_counting_down_iv);
    }

    @Override
    public View onCreateView(Context context) {
        // DEFAULT_MIN_SIZE is a static field of BaseTitledWindow, so this value applies to every
        // titled window. Both values are set before the base creates the view, which reads them.
        BaseTitledWindow.DEFAULT_MIN_SIZE = 192;
        otherSizeRatio = 1.875f;
        return super.onCreateView(context);
    }

    /**
     * Max and min buttons both go through this window's overrides, so resizing also refreshes the
     * page shapes.
     */
    @Override
    public void initTopTitleView() {
        ivClose = (ImageView) dragScaleRelativeLayout.findViewById(R.id.window_titled_close);
        ivMaxSync = (ImageView) dragScaleRelativeLayout.findViewById(R.id.window_titled_max_in_sync_layer);
        minIv = (ImageView) dragScaleRelativeLayout.findViewById(R.id.window_titled_min_in_sync_layer);
        ivMaxSync.setOnClickListener(v -> onMaxSyncClicked(v));
        minIv.setOnClickListener(v -> onMinClicked(v));
    }


    /**
     * Clears the pager reference, unregisters the paint listener and destroys the dispatcher; all
     * subscriptions and timers are disposed before the base window tears down.
     */
    @Override
    public void onDestroy() {
        smallBlackboardView = null;
        if (shapePaint != null) {
            shapePaint.unregisterShapePaintListener(this);
        }
        if (shapeDispatcher != null) {
            shapeDispatcher.onDestroy();
        }
        if (liveRoom != null) {
            liveRoom = null;
        }
        disposables.dispose();
        cancelCountDown();
        RxUtils.dispose(previewUpdateCountingDown);
        RxUtils.dispose(disposableOfPermission);
        RxUtils.dispose(disposableOfUploadImg);
        super.onDestroy();
    }

    /**
     * layer must change first, because the tips and the shape request read it. The entry at the
     * same index in sbbAllList, which shares layerList's order, turns from COMMIT to READ, and the
     * new layer's shapes are requested.
     */
    @Override
    public void onPageChange(int position, String layer) {
        LPLogger.e("sbb", "shape onPageChange position=" + position + ", layer=" + layer);
        this.layer = layer;
        updateCurrentReviewTips();
        updateFooterPageTips(position + 1);
        if (position < sbbAllList.size() && sbbAllList.get(position).sbbStatus == SbbStatusModel.SbbStatus.COMMIT) {
            sbbAllList.get(position).sbbStatus = SbbStatusModel.SbbStatus.READ;
            adapter.notifyDataSetChanged();
        }
        shapeVM.requestPageAllShape(windowId, 0, layer, true);
    }

    @Override
    public boolean onRoomStatusChange(boolean status) {
        // Subscriptions start only when the base accepts the change and the status is true; the
        // method returns true in every case.
        if (super.onRoomStatusChange(status)) {
            if (status) {
                startObservable();
            }
        }
        return true;
    }

    /**
     * The paint setters forward toolbar changes to the dispatcher, which applies them to its
     * registered whiteboards; pages created later copy the settings from shapePaint in
     * instantiateWhiteboardView.
     */
    @Override
    public void onShapeDoodleStrokeWidthChange(float width) {
        shapeDispatcher.setShapeStrokeWidth(width);
    }

    @Override
    public void onShapeCustomStrokeWidthChange(float width) {
        shapeDispatcher.setCustomShapeStrokeWidth(width);
    }

    @Override
    public void onShapeTypeChange(LPConstants.ShapeType type) {
        shapeDispatcher.setCustomShapeType(type);
    }

    @Override
    public void onShapeColorChange(int color) {
        shapeDispatcher.setPaintColor(color);
    }

    @Override
    public void onShapeEditModeChange(LPConstants.PPTEditMode mode) {
        shapeDispatcher.setPPTEditMode(mode);
    }

    @Override
    public void onShapeTextSizeChange(int size) {
        shapeDispatcher.setPaintTextSize(size);
    }


    /**
     * A tap on the page background is announced on the bus.
     */
    @Override
    public void onViewTap(View page, float view, float motionEvent) {
        if (iRouter != null) {
            iRouter.getSubjectByKey(EventKey.BgSingleTapConfirmed).onNext(true);
        }
    }


    /**
     * Finishes a pending text shape by its local id with the confirmed text.
     */
    @Override
    public void onSendDrawTextConfirmed(String localId, String text) {
        shapeDispatcher.sendDrawTextConfirmed(localId, text);
    }

    @Override
    public void instantiateWhiteboardView(WhiteboardView whiteboardView, String layer, int width, int height) {
        // Called by the pager for every page it creates. Only with the student footer is the
        // whiteboard kept for image upload.
        if (!isTeacher) {
            this.whiteboardView = whiteboardView;
        }
        whiteboardView.setShapeSendListener(this);
        // The identity layer_windowId is the same key eraseShapes passes to the dispatcher.
        whiteboardView.setIdentity(layer + "_" + windowId, 0, 0);
        // A page created during teacher review is read-only, matching setTouchAble(false) on the
        // dispatcher.
        if (windowStatus == SmallBlackboardStatus.TEACHER_REVIEW) {
            whiteboardView.setTouchAble(false);//限制触摸
        }
        // A new page copies the current paint settings from shapePaint, because earlier changes
        // only reached pages that already existed.
        whiteboardView.setCustomShapeStrokeWidth(shapePaint.getCustomStrokeWidth());
        whiteboardView.setShapeStrokeWidth(shapePaint.getDoodleStrokeWidth());
        whiteboardView.setShapeColor(shapePaint.getShapeColor());
        whiteboardView.setPaintTextSize(shapePaint.getTextSize());
        whiteboardView.setCustomShapeType(shapePaint.getShapeType());
        whiteboardView.setPPTEditMode(shapePaint.getPPtEditMode());
        whiteboardView.setUserRole(liveRoom.getCurrentUser().getType());
        whiteboardView.setEnableEraseTeacherPaint(liveRoom.getPartnerConfig().enableEraseTeacherPaint);
        whiteboardView.setOnDoubleTapListener(new OnDoubleTapListener2() {
            @Override
            public void onDoubleTapOnShape(Shape shape) {
                iRouter.getSubjectByKey(EventKey.EditTextShape).onNext(((TextShape) shape).getText());
            }

            @Override
            public void onDoubleTapConfirmed() {
            }
        });
        // After registration the page's shapes for its own layer are requested, so it fills as
        // soon as it exists.
        shapeDispatcher.addWhiteboard(whiteboardView);
        shapeDispatcher.setWhiteboardWidthAndHeight(width, height);
        shapeVM.requestPageAllShape(windowId, 0, layer, true);
    }


    @Override
    public boolean eraseShape(Shape viewShape, String layer, int page) {
        // Deletes one shape by id on the given page; the request is addressed to the window's
        // current layer field. Returns true in every case.
        LPResRoomShapeDelModel delModel = new LPResRoomShapeDelModel();
        delModel.docId = windowId;
        delModel.page = page;
        delModel.shapeId = viewShape.id;
        delModel.layer = this.layer;
        shapeVM.eraseShape(delModel, true);
        return true;
    }

    /**
     * 老师和助教删除全部;学生按配置决定是否可删除老师和助教的笔迹
     */
    public void eraseShapes() {
        // Teachers and assistants, and students when enableEraseTeacherPaint is on, erase every
        // shape on the current page; otherwise teacher and assistant strokes are kept. The
        // dispatcher returns the erased shape ids; an empty result means nothing was erased and no
        // request is sent.
        String shapeId;
        if (liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                || liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            shapeId = shapeDispatcher.eraseShapes(layer + "_" + windowId, 0);
        } else {
            if (liveRoom.getPartnerConfig().enableEraseTeacherPaint) {
                shapeId = shapeDispatcher.eraseShapes(layer + "_" + windowId, 0);
            } else {
                shapeId = shapeDispatcher.eraseFilterShapes(layer + "_" + windowId, 0, LPConstants.LPUserType.Teacher, LPConstants.LPUserType.Assistant);
            }
        }
        if (TextUtils.isEmpty(shapeId)) {
            return;
        }
        LPResRoomShapeDelModel delModel = new LPResRoomShapeDelModel();
        delModel.docId = windowId;
        delModel.page = 0;
        delModel.shapeId = shapeId;
        delModel.layer = layer;
        shapeVM.eraseShape(delModel, true);
    }

    @Override
    public void destroyWhiteboardView(WhiteboardView whiteboardView) {
        // Unregisters a page the pager has destroyed, so paint changes stop reaching it.
        shapeDispatcher.removeWhiteboard(whiteboardView);
    }


    @Override
    public void sendShape(final Shape viewShape, LPWhiteboardViewInfo info) {
        // A finished shape is converted to view-relative coordinates and sent for the current
        // layer on page 0 with its dash type; hasAppend tells the view model whether appended
        // points will follow.
        LPResRoomShapeSingleModel sendModel = new LPResRoomShapeSingleModel();
        sendModel.shape = LPShapeConverter.getModelFromShape(viewShape, info.viewWidth, info.viewHeight, info.offsetWidth, info.offsetHeight, !(viewShape instanceof DoodleShape) ? 1 : 0);
        sendModel.docId = windowId;
        sendModel.page = 0;
        sendModel.layer = layer;
        sendModel.shape.dashType = info.dashType;
        shapeVM.requestShapeAdd(sendModel, info.hasAppend, true);
    }


    @Override
    public void sendShapeAppend(final Shape viewShape, LPWhiteboardViewInfo info, int count) {
        // Streams a doodle in chunks: index carries the chunk count and isEnd marks the last
        // chunk.
        LPResRoomShapeSingleModel sendModel = new LPResRoomShapeSingleModel();
        sendModel.docId = windowId;
        sendModel.layer = layer;
        sendModel.shape = LPShapeConverter.getModelFromShape(viewShape, info.viewWidth, info.viewHeight, info.offsetWidth, info.offsetHeight, 0);
        sendModel.shape.index = count;
        sendModel.shape.isEnd = info.isEnd;
        shapeVM.requestShapeAppend(sendModel, true);
    }


    @Override
    public void laserShapeUpdate(Shape viewShape, LPWhiteboardViewInfo info) {
        // Hover traces are sent only when livePainterShowTraceBeforeDraw is on, and then as a
        // Doodle in the paint's colour; the request goes out only for LaserShape instances.
        if (viewShape == null) return;
        if (viewShape.isHoverTrace && !liveRoom.getPartnerConfig().livePainterShowTraceBeforeDraw)
            return;//未开启画笔跟随时不发送悬停轨迹

        LPResRoomShapeSingleModel sendModel = new LPResRoomShapeSingleModel();
        sendModel.docId = windowId;
        sendModel.layer = layer;
        sendModel.shape = LPShapeConverter.getModelFromShape(viewShape, info.viewWidth, info.viewHeight, info.offsetWidth, info.offsetHeight, 1);
        if (viewShape.isHoverTrace && liveRoom.getPartnerConfig().livePainterShowTraceBeforeDraw) {
            sendModel.shape.setShapeType(LPConstants.ShapeType.Doodle);
            sendModel.shape.strokeStyle = LPShapeConverter.getColorHex(viewShape.getPaint().getColor());
        }

        if (viewShape instanceof LaserShape) {
            shapeVM.requestShapeLaserUpdate(sendModel, true);
        }
    }


    @Override
    public void shapeUpdate(List<Shape> list, LPWhiteboardViewInfo info) {
        // A null or empty selection sends nothing; otherwise all changed shapes go out in one
        // multiple-shape request.
        if (list == null || list.size() == 0) {
            return;
        }

        LPResRoomShapeMultipleModel sendModel = new LPResRoomShapeMultipleModel();
        sendModel.docId = windowId;
        sendModel.layer = layer;
        List<LPShapeModel> shapeModelList = new ArrayList<>();
        for (Shape shape : list) {
            shapeModelList.add(LPShapeConverter.getModelFromShape(shape, info.viewWidth, info.viewHeight, info.offsetWidth, info.offsetHeight, 1));
        }
        sendModel.shapeList = shapeModelList;
        shapeVM.requestShapeUpdate(sendModel, true);
    }

    @Override
    public void onCreateContentView(Context context) {
        // The content layout is inflated on each call, but the pager is created once and moved
        // from its old parent into the new container, keeping its pages and shapes.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sbb_window_content, rlContentContainer);
        if (smallBlackboardView == null) {
            smallBlackboardView = new SmallBlackboardView(context, this);

            smallBlackboardView.initViewpager(ThemeDataUtil.getResIdByAttributeId(context, R.attr.base_theme_blackboard_color));
            smallBlackboardView.setMaxPage(2);

            smallBlackboardView.setOnShapeSelectedListener(this::notifyShapeSelected);
        }
        ssbReviewStudentFl = view.findViewById(R.id.sbb_window_commit_status_root_ll);
        FrameLayout contentFrameLayout = view.findViewById(R.id.sbb_window_content_container);
        UtilsKt.removeViewFromParent(smallBlackboardView.getView());
        contentFrameLayout.addView(smallBlackboardView.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        initCommitStatusView(view);
    }

    public void init() {
        // Starts a fresh teacher board: the lists are emptied, only the fake page-0 teacher is
        // added, and the chooser is shown.
        layerList.clear();
        sbbAllList.clear();
        sbbAllSubmitSet.clear();
        layerList.add(FAKE_TEACHER_NUMBER);
        // 添加0页的老师
        LPUserModel selfInfo = (LPUserModel) iRouter.getLiveRoom().getCurrentUser();
        LPUserModel selfJustImg = new LPUserModel();
        selfJustImg.number = FAKE_TEACHER_NUMBER;
        selfJustImg.name = selfInfo.name;
        selfJustImg.userId = selfInfo.userId;
        sbbAllList.add(new SbbStatusModel(selfJustImg, SbbStatusModel.SbbStatus.NORMAL));

        smallBlackboardView.initData(layerList);
        initExpandableListView();
        changeSbbStatus(SmallBlackboardStatus.TEACHER_INIT);
    }

    public void notifyList() {
        // Group data is copied onto the seat-list entries before the adapter redraws, so badges
        // reflect the room's current groups.
        convertGroupUser(sbbOnSeatUserList);
        convertGroupUser(sbbDownSeatUserList);
        adapter.notifyDataSetChanged();
    }

    public static String getUserNumber(@NonNull String layer) {
        // Returns the text before the first "_": "101_abc" gives "101", and a layer without "_"
        // gives "".
        int index = layer.indexOf(SBB_ID_INFIX);
        String number = "";
        if (index != -1) {
            number = layer.substring(0, index);
        }
        return number;
    }

    @Override
    public void maxInSync() {
        // invalidateCurrentPage, also called by the other resize overrides, re-measures the page
        // after layout.
        super.maxInSync();
        invalidateCurrentPage();
    }

    @Override
    public void minInSync() {
        // Adds this window to the shared minimized list. With more than one entry the owner title
        // is saved in its tag and replaced by the multi label, and the first window in the list is
        // told to do the same.
        List<SmallBlackboardWindow> sbbWindowList = iRouter.getListByKey(EventKey.MinimizeWindows, SmallBlackboardWindow.class);
        sbbWindowList.add(this);
        iRouter.setObjectByKey(EventKey.MinimizeWindows, sbbWindowList);
        if (sbbWindowList.size() > 1) {
            sbbOwnerTv.setTag(sbbOwnerTv.getText().toString());
            sbbOwnerTv.setText(getString(R.string.bjy_group_sbb_multi));
            sbbWindowList.get(0).minSbbOwner();
        }
        super.minInSync();
    }

    /**
     * 最小化时图层所有者多人小黑板处理(同步最小化)
     */
    public void minSbbOwner() {
        // A window already showing the multi label is left as is, so its tag keeps the original
        // owner name.
        if (sbbOwnerTv.getText().toString().equals(getString(R.string.bjy_group_sbb_multi))) {
            return;
        }
        List<SmallBlackboardWindow> sbbWindowList = iRouter.getListByKey(EventKey.MinimizeWindows, SmallBlackboardWindow.class);
        if (sbbWindowList.size() > 1) {
            sbbOwnerTv.setTag(sbbOwnerTv.getText().toString());
            sbbOwnerTv.setText(getString(R.string.bjy_group_sbb_multi));
        }
    }

    /**
     * 收起最小化时图层所有者多人小黑板处理
     */
    public void resetMinSbbOwner() {
        // The saved name is restored only when the title still shows the multi label, so a title
        // set since then is kept.
        Object object = sbbOwnerTv.getTag();
        if (object instanceof String) {
            String userName = (String) object;
            if (sbbOwnerTv.getText().toString().equals(getString(R.string.bjy_group_sbb_multi))) {
                sbbOwnerTv.setText(userName);
            }
        }
    }

    @Override
    public void resetMinInSync() {
        // The base restore shows the close icon again; a writing student must not have it.
        super.resetMinInSync();
        if (windowStatus == SmallBlackboardStatus.STUDENT_WRITING) {// 学生书写时不显示关闭按钮
            ivClose.setVisibility(View.GONE);
        }
    }

    public void resetMinInSyncWithoutEvent() {
        // Restores the minimized layout without calling the base method. The max or full-screen
        // mode is re-applied so the pages are measured for it.
        if (isMinInSync) {
            contentOuterContainer.setVisibility(View.VISIBLE);
            rlFooterContainer.setVisibility(View.VISIBLE);
            minIv.setVisibility(View.VISIBLE);
            ivScale.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
        }
        ivMaxSync.setImageDrawable(maxDrawable);
        if (isMaxInSync) {
            maxInSync();
            ivMaxSync.setImageDrawable(maxResetDrawable);
        } else if (isMaxInFull) {
            maxInFull();
            ivMaxSync.setImageDrawable(fullResetDrawable);
        }
        isMinInSync = false;
        if (windowStatus == SmallBlackboardStatus.STUDENT_WRITING) {// 学生书写时不显示关闭按钮
            ivClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void maxInFull() {
        super.maxInFull();
        invalidateCurrentPage();
    }

    @Override
    public void resetInSync() {
        super.resetInSync();
        invalidateCurrentPage();
    }

    @Override
    public void resetInFull() {
        super.resetInFull();
        invalidateCurrentPage();
    }

    private void invalidateCurrentPage() {
        // Posting defers the work until after layout, so the measured size reflects the new window
        // size.
        smallBlackboardView.getView().post(() -> refreshPageShapes());
    }

    /**
     * 刷新当前页面
     */
    private void refreshPageShapes() {
        // The dispatcher gets the page's new measured size before the current layer's shapes are
        // requested again, so they are drawn at that size.
        shapeDispatcher.setWhiteboardWidthAndHeight(smallBlackboardView.getView().getMeasuredWidth(), smallBlackboardView.getView().getMeasuredHeight());
        shapeVM.requestPageAllShape(windowId, 0, layer, true);
    }

    public void invalidateTextBoundary() {
        // Asks the dispatcher to redraw its current page.
        shapeDispatcher.invalidateCurrentPage();
    }

    /**
     * 设置每个图层的文字编辑属性
     *
     * @param pptEditMode 编辑模式
     */
    public void setPPTEditMode(LPConstants.PPTEditMode pptEditMode) {
        // Applies the mode to all pages through the dispatcher, the same path as
        // onShapeEditModeChange.
        shapeDispatcher.setPPTEditMode(pptEditMode);
    }

    //</editor-fold>

    //<editor-fold desc="------------------ 小窗口 ------------------">

    public void setToAll(boolean toAll) {
        // Sets whether publishes from this window address all students or only selectUsers.
        this.toAll = toAll;
    }

    @Override
    public boolean canBringToForeground() {
        // This window can always be brought to the foreground.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Windows are equal when their layers match; a window whose layer is null equals nothing.
        if (!(o instanceof SmallBlackboardWindow)) {
            return false;
        }
        if (layer == null) {
            return false;
        }
        return layer.equals(((SmallBlackboardWindow) o).layer);
    }

    @Override
    public String getId() {
        // While originWindowId is empty each call copies windowId again; once it holds a value it
        // stays fixed, so an id created on the first publish remains this window's id.
        if (TextUtils.isEmpty(originWindowId)) {
            originWindowId = windowId;
        }
        return originWindowId;
    }

    /**
     * 根据窗口 id 解析出 windowId 和当前图层
     *
     * @param windowId 原始窗口 id
     */
    public void setCurrentLayer(String windowId) {
        // Example: "s_0_123" starts with the prefix, so both ids become "s_0_123", and its leading
        // part "s" is not numeric, so the layer becomes "0". Example: "101_s_0_123" gives windowId
        // "s_0_123", keeps the full text as originWindowId and sets layer "101".
        if (windowId.startsWith(SBB_ID_PREFIX)) {
            originWindowId = windowId;
            this.windowId = windowId;
        } else {
            int fromIndex = windowId.indexOf(SBB_ID_PREFIX);
            if (fromIndex != -1) {
                this.windowId = windowId.substring(fromIndex);
            } else {
                this.windowId = windowId;
            }
            originWindowId = windowId;
        }

        int index = windowId.indexOf(SBB_ID_INFIX);
        if (index != -1) {
            // 非数字的 layer 视为老师图层
            layer = windowId.substring(0, index);
            if (!StringUtils.isNumeric(layer)) {
                layer = FAKE_TEACHER_NUMBER;
            }
        }
        // On a prefixed id that resolved to the teacher layer, a non-teacher draws on their own
        // layer, named by their user number.
        if (FAKE_TEACHER_NUMBER.equals(layer) && (!BaseUtilsKt.isTeacher(iRouter.getLiveRoom().getCurrentUser()) && windowId.startsWith(SBB_ID_PREFIX))) {
            layer = iRouter.getLiveRoom().getCurrentUser().getNumber();
        }
    }

    public boolean shouldShowOwnerName() {
        // Owner names are shown only on the classroom board and only while the teacher's checkbox
        // is ticked.
        if (isPublishToAll && showNickNameCheckbox != null) {
            return showNickNameCheckbox.isChecked();
        }
        return false;
    }

    public void showWindowOwnerName(LPDocViewElementModel viewElementModel) {
        // An empty name restores the default title and hides the group badge. Otherwise the user
        // number is the docId text before the first "_", the group badge is set from the room's
        // group list, and the name goes through UtilsKt.getEncodePhoneNumber before formatting.
        if (TextUtils.isEmpty(viewElementModel.name)) {
            sbbOwnerTv.setText(getString(R.string.small_blackboard));
            //名字为空时隐藏小组名称显示
            viewContainer.setVisibility(View.GONE);
        } else {
            String docId = viewElementModel.docId;
            //小组名称
            LPUserModel userModel = convertGroupUser(docId.substring(0, docId.indexOf(SBB_ID_INFIX)));
            if (userModel == null || userModel.groupId == 0 || userModel.groupItem == null) {
                viewContainer.setVisibility(View.GONE);
            } else {
                viewContainer.setVisibility(View.VISIBLE);
                tvGroupNameSbb.setText(userModel.groupItem.name);
                circleColorViewSbb.setColor(Color.parseColor(userModel.groupItem.color));
            }
            sbbOwnerTv.setText(getView().getContext().getString(R.string.sbb_owner_name, UtilsKt.getEncodePhoneNumber(viewElementModel.name)));
        }

    }

    // 把直播间分组信息同步到列表中的用户
    private void convertGroupUser(List<SbbStatusModel> list) {
        // Every group member model in the room gets its groupItem set first; then each list entry
        // whose number matches a member receives that member's groupId and groupItem. Entries are
        // cast to LPUserModel and changed in place.
        List<LPGroupItem> groupItems = iRouter.getLiveRoom().getOnlineUserVM().getGroupList();
        List<LPUserModel> groupUserModels = new ArrayList<>();
        for (LPGroupItem groupItem : groupItems) {
            for (LPUserModel userModel : groupItem.userModelList) {
                userModel.groupItem = groupItem.groupItemModel;
                groupUserModels.add(userModel);
            }
        }
        for (SbbStatusModel statusModel : list) {
            for (LPUserModel userModel : groupUserModels) {
                if (statusModel.user.getNumber().equals(userModel.getNumber())) {
                    LPUserModel newUserModel = (LPUserModel) statusModel.user;
                    newUserModel.groupId = userModel.groupId;
                    newUserModel.groupItem = userModel.groupItem;
                }
            }
        }
    }

    /**
     * Returns the room's own member model for the number, after setting its groupItem, or null
     * when the user is in no group.
     */
    private LPUserModel convertGroupUser(String layer) {
        List<LPGroupItem> groupItems = iRouter.getLiveRoom().getOnlineUserVM().getGroupList();
        for (LPGroupItem groupItem : groupItems) {
            for (LPUserModel userModel : groupItem.userModelList) {
                if (layer.equals(userModel.getNumber())) {
                    userModel.groupItem = groupItem.groupItemModel;
                    return userModel;
                }
            }
        }
        return null;
    }

    private LPUserModel getUserByLayer(String layer) {
        // Finds the first list entry whose number equals the layer; "0" finds the fake page-0
        // teacher, and a layer not in sbbAllList gives null.
        for (SbbStatusModel sbbStatusModel : sbbAllList) {
            if (sbbStatusModel.user.getNumber().equals(layer)) {
                return (LPUserModel) sbbStatusModel.user;
            }
        }
        return null;
    }

    //</editor-fold>
}
