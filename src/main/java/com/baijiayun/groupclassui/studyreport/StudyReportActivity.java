/*
 * Shows study reports for a live room in two stages: a loading screen while the server prepares
 * the reports, then a detail screen that steps through one report per student. A report task
 * number is requested and its state is polled once a second; state 3 triggers loading the report
 * list. The list and the current report stay in fields that the previous, next and list-dialog
 * controls all read and update. Each request's Disposable is kept in a field so it can be replaced
 * or disposed, and onDestroy disposes all four.
 */
package com.baijiayun.groupclassui.studyreport;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.util.IntentDataHolder;
import com.baijiayun.livebase.widgets.dialog.preview.PictureWatcherFragment;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPStudyReportModel;
import com.baijiayun.livecore.models.studyreport.LPBlackboardInfoModel;
import com.baijiayun.livecore.models.studyreport.LPStudyReportInfo;
import com.baijiayun.liveuibase.widgets.StudyReportDetailFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class StudyReportActivity extends AppCompatActivity {

    private TextView studyReportClassNameTv;
    private TextView studyReportDateTv;
    private TextView studyReportStatusMessageTv;
    private TextView reloadStudyReportTv;
    private AppCompatImageView closeStudyReportIv;


    private LiveRoom liveRoom;
    private SimpleDateFormat simpleDateFormat;

    /**
     * Each of these four holds the latest subscription of one request stage: task number, state
     * polling, report list and blackboard images.
     */
    private Disposable disposableOfRequestStudyReport;
    private Disposable disposableOfGetReportStatus;
    private Disposable disposableOfStudyReportList;
    private Disposable disposableOfBlackboardImgList;


    //report detail view
    private FrameLayout detailContainer;
    private ImageView closeIv;
    private TextView reportNameTv;
    private TextView studyReportTitleTv;
    private ImageView preStudyReportIv;
    private ImageView nextStudyReportIv;
    private RelativeLayout studyReportBottomRl;

    //study report model
    private LPStudyReportModel currStudyReport;
    /**
     * Set once the list loads. currStudyReport is always taken from this list, and previous/next
     * find its position with indexOf.
     */
    private List<LPStudyReportModel> lpStudyReportModelList;
    private StudyReportDetailFragment studyReportDetailFragment;

    //student list dialog
    private StudyReportListDialog studyReportListDialog;
    /**
     * Assigned to updateUI in initListener and handed to the dialog when the dialog is first
     * built, which can only happen after initListener has wired the bottom bar.
     */
    private StudyReportListDialog.ReportItemClickListener reportItemClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bjy_activity_loading_study_report);

        studyReportClassNameTv = findViewById(R.id.bjy_group_loading_study_report_room_name);
        studyReportDateTv = findViewById(R.id.bjy_group_loading_study_report_date);
        studyReportStatusMessageTv = findViewById(R.id.bjy_group_study_report_status_message);
        reloadStudyReportTv = findViewById(R.id.bjy_group_reload_study_report_text);
        closeStudyReportIv = findViewById(R.id.bjy_group_close_study_report_image);


        // Masks the size class out of screenLayout. LARGE and XLARGE count as tablets and get
        // landscape; smaller screens are locked to portrait.
        final int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isTablet = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The LiveRoom must be stored under this key before the activity starts, since the next
        // line uses it right away.
        liveRoom = (LiveRoom) IntentDataHolder.getInstance().getData("liveroom");

        studyReportClassNameTv.setText(liveRoom.getRoomInfo().title);

        // Four-digit year, then two-digit month and day, in the default locale; used once for
        // today's date on the loading screen.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        studyReportDateTv.setText(simpleDateFormat.format(new Date()));

        // Starts the chain: task number, then state polling, then the report list.
        requestStudyReportTaskNo();

        reloadStudyReportTv.setOnClickListener(this::onReloadClicked);
        closeStudyReportIv.setOnClickListener(this::onCloseStudyReportClicked);

    }

    private void onCloseStudyReportClicked(View view) {
        finish();
    }

    private void onReloadClicked(View view) {
        requestStudyReportTaskNo();
        // Puts the status back to the loading text while the new request runs.
        studyReportStatusMessageTv.setText(R.string.bjy_group_study_report_loading_words);
    }

    /**
     * Called with each new task number. The first state request goes out one second after the
     * call, because interval does not emit at time zero. The tick count is passed to getTaskState,
     * but it is not used there.
     */
    private void getReportStatus(String taskNo) {
        // Each one-second tick requests the task state again. Polling stops when handleTaskState
        // disposes it on -1, 3 or 4, on an error, or when a newer poll replaces it.
        RxUtils.dispose(disposableOfGetReportStatus);
        disposableOfGetReportStatus = Observable.interval(1L, TimeUnit.SECONDS)
                .flatMap(aLong -> getTaskState(taskNo, aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleTaskState, this::showError);
    }

    private void getStudyReport() {
        // Runs on the io scheduler and delivers on the main thread, like every request here, so
        // the callbacks may touch views.
        disposableOfStudyReportList = liveRoom.getStudyReportList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStudyReportListLoaded, this::onStudyReportListError);
    }

    private void onStudyReportListError(Throwable throwable) throws Exception {
        ToastCompat.showToast(this, throwable.getMessage(), Toast.LENGTH_SHORT);
        studyReportStatusMessageTv.setText(R.string.bjy_group_get_study_report_fail);
        reloadStudyReportTv.setVisibility(View.VISIBLE);
    }

    private void onStudyReportListLoaded(List<LPStudyReportModel> lpStudyReportModels) throws Exception {
        // An empty list is treated like a failed load: the failure text shows and the reload
        // button appears.
        if (lpStudyReportModels.isEmpty()) {
            studyReportStatusMessageTv.setText(R.string.bjy_group_get_study_report_fail);
            reloadStudyReportTv.setVisibility(View.VISIBLE);
        } else {
            lpStudyReportModelList = lpStudyReportModels;
            // The first report in the list is shown first.
            currStudyReport = lpStudyReportModels.get(0);

            //load study report
            initStudyReportView();

            // Listeners are wired after initStudyReportView because the views they attach to only
            // exist in the detail layout it sets.
            initListener();
        }
    }

    private void initListener() {
        closeIv.setOnClickListener(this::onCloseClicked);
        preStudyReportIv.setOnClickListener(this::showPreviousReport);
        nextStudyReportIv.setOnClickListener(this::showNextReport);
        studyReportBottomRl.setOnClickListener(this::showReportListDialog);
        reportItemClickListener = this::updateUI;
    }

    private void showReportListDialog(View view) {
        // Built once, on first open, and sized to the detail container's width so it lines up with
        // the report area; later opens reuse it.
        if (studyReportListDialog == null) {
            studyReportListDialog = new StudyReportListDialog(this, reportItemClickListener);
            studyReportListDialog.setLayout(detailContainer.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!studyReportListDialog.isShowing()) {
            // The current report and the list are pushed in on every open, so the dialog
            // highlights whichever report previous/next last moved to.
            studyReportListDialog.setCurrReportItem(currStudyReport)
                    .setAllReport(lpStudyReportModelList)
                    .show();
        }
    }

    /**
     * show the given report, also used as the report list item click callback
     *
     * @param lpStudyReportModel the report model to show
     */
    private void updateUI(LPStudyReportModel lpStudyReportModel) {

        // Reports are matched by userNumber. When called from previous/next, currStudyReport
        // already is the argument, so only a pick from the list dialog changes it here.
        if (!currStudyReport.userNumber.equals(lpStudyReportModel.userNumber)) {
            currStudyReport = lpStudyReportModel;
        }

        // The title puts the student's name before the fixed report suffix, the same format
        // initStudyReportView uses.
        studyReportTitleTv.setText(String.format("%s的学情报告", lpStudyReportModel.userName));
        reportNameTv.setText(lpStudyReportModel.userName);
        if (studyReportDetailFragment != null) {
            // The fragment is reused and only pointed at the new report's URL and number, instead
            // of being rebuilt.
            studyReportDetailFragment.updateReportUrl(lpStudyReportModel.reportUrl, lpStudyReportModel.reportNo);
        }
    }

    /**
     * Lets the anonymous listener below pass this activity as the toast context.
     */
    private Context getContext() {
        return this;
    }

    private void initStudyReportView() {

        // Swaps the loading layout for the detail layout; the views looked up from here on belong
        // to the new layout.
        setContentView(R.layout.activity_expression_reportion);
        int detailContainerId = R.id.detail_container;
        detailContainer = findViewById(detailContainerId);
        closeIv = findViewById(R.id.iv_exp_close);
        reportNameTv = findViewById(R.id.tv_exp_name);
        preStudyReportIv = findViewById(R.id.iv_exp_left);
        nextStudyReportIv = findViewById(R.id.iv_exp_right);
        studyReportTitleTv = findViewById(R.id.tv_exp_title);
        studyReportBottomRl = findViewById(R.id.rl_exp_bottom);

        reportNameTv.setText(currStudyReport.userName);
        studyReportTitleTv.setText(String.format("%s的学情报告", currStudyReport.userName));

        // The fragment and its blackboard listener are created only once, then attached to the
        // container by the replace below.
        if (studyReportDetailFragment == null) {
            studyReportDetailFragment = StudyReportDetailFragment.Companion.newInstance(currStudyReport.reportUrl, currStudyReport.reportNo);
            studyReportDetailFragment.setIsShowToolbar(false);
            studyReportDetailFragment.setShowImageListener(new StudyReportDetailFragment.ShowBlackboardImageListener() {
                @Override
                public void requestImageAndShow(@Nullable String whiteBoardUrl) {
                    // Each request disposes and replaces the held subscription, so onDestroy only
                    // needs to dispose the most recent one.
                    RxUtils.dispose(disposableOfBlackboardImgList);
                    disposableOfBlackboardImgList = liveRoom.getBlackboardImgList(whiteBoardUrl)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(blackboardRotateInfo -> {
                                showBlackboardImages(blackboardRotateInfo);
                            }, throwable -> {
                                showImageError(throwable);
                            });
                }

                /**
                 * show the blackboard images
                 *
                 * @param blackboardRotateInfo blackborad images info
                 */
                private void showBlackboardImages(final LPStudyReportInfo blackboardRotateInfo) throws Exception {
                    // No images means nothing opens.
                    if (blackboardRotateInfo.imgList.size() == 0) return;
                    final ArrayList<String> whiteBoardImageList = new ArrayList<>();
                    for (LPBlackboardInfoModel imgInfo : blackboardRotateInfo.imgList) {
                        whiteBoardImageList.add(imgInfo.url);
                    }

                    // Opens the viewer at index 0 with all image URLs and the whiteboard URL, as a
                    // dialog fragment.
                    PictureWatcherFragment.Companion
                            .newInstance(whiteBoardImageList, 0, true, blackboardRotateInfo.whiteboardUrl, R.style.BJYGroupDialogStyle)
                            .show(getSupportFragmentManager(), PictureWatcherFragment.class.getName());
                }

                private void showImageError(final Throwable throwable) throws Exception {
                    ToastCompat.showToast(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT);
                }
            });
        }

        getSupportFragmentManager()
                .beginTransaction()

                .replace(detailContainerId, studyReportDetailFragment)
                .commit();
    }

    private void showPreviousReport(View view) {
        // Example with three reports: at index 0 a toast says this is already the first student;
        // at index 2 the report at index 1 becomes current and is shown.
        if (lpStudyReportModelList.indexOf(currStudyReport) == 0) {
            ToastCompat.showToast(this, "已经是第一个学生了哦", Toast.LENGTH_SHORT);
        } else {
            currStudyReport = lpStudyReportModelList.get(lpStudyReportModelList.indexOf(currStudyReport) - 1);
            updateUI(currStudyReport);
        }
    }

    private void showNextReport(View view) {
        // Mirror of showPreviousReport. With three reports, index 2 equals size - 1 and only a
        // toast is shown; index 0 moves to index 1.
        if (lpStudyReportModelList.indexOf(currStudyReport) == lpStudyReportModelList.size() - 1) {
            ToastCompat.showToast(this, "已经是最后一个学生了哦", Toast.LENGTH_SHORT);
        } else {
            currStudyReport = lpStudyReportModelList.get(lpStudyReportModelList.indexOf(currStudyReport) + 1);
            updateUI(currStudyReport);
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void requestStudyReportTaskNo() {
        // The received task number starts state polling through onReportTaskNoReceived; on error
        // the shared failure handling runs.
        disposableOfRequestStudyReport = liveRoom.requestStudyReport()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReportTaskNoReceived, this::showError);
    }

    /**
     * Shared error path for the task-number request and the state polling: a toast with the
     * message, the failure text, and the reload button.
     */
    private void showError(Throwable throwable) throws Exception {
        ToastCompat.showToast(StudyReportActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT);
        studyReportStatusMessageTv.setText(R.string.bjy_group_get_study_report_fail);
        reloadStudyReportTv.setVisibility(View.VISIBLE);
    }

    private void onReportTaskNoReceived(String taskNo) throws Exception {
        getReportStatus(taskNo);
    }

    private Observable<Integer> getTaskState(String taskNo, Long aLong) throws Exception {
        return liveRoom.getTaskStateSegment(taskNo);
    }

    private void handleTaskState(Integer taskStateSegment) throws Exception {

        // Only -1, 3 and 4 stop polling; any other value is ignored and the next tick asks again.
        // 3 moves on to loading the report list, while -1 and 4 show their messages and the reload
        // button.
        switch (taskStateSegment) {
            case -1:
                RxUtils.dispose(disposableOfGetReportStatus);
                studyReportStatusMessageTv.setText(getString(R.string.bjy_group_study_report_not_exist));
                reloadStudyReportTv.setVisibility(View.VISIBLE);
                break;
            case 3:
                RxUtils.dispose(disposableOfGetReportStatus);
                getStudyReport();

                break;
            case 4:
                RxUtils.dispose(disposableOfGetReportStatus);
                studyReportStatusMessageTv.setText(getString(R.string.bjy_group_get_study_report_fail));
                reloadStudyReportTv.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Back first navigates inside the report fragment while it has history. The activity
        // closes only when the fragment has none or has not been created yet.
        if (studyReportDetailFragment != null && studyReportDetailFragment.canGoBack()) {
            studyReportDetailFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four are disposed so no callback touches views after destruction.
        RxUtils.dispose(disposableOfRequestStudyReport);
        RxUtils.dispose(disposableOfGetReportStatus);
        RxUtils.dispose(disposableOfStudyReportList);
        RxUtils.dispose(disposableOfBlackboardImgList);
    }

}
