/*
 * Shows a bottom dialog listing every study report by student name, with the current report
 * highlighted. The activity fills it through the chained setCurrReportItem and setAllReport, then
 * calls show(), which refreshes the adapter. Tapping a row with a different userNumber makes it
 * the adapter's current report and passes it to ReportItemClickListener.onLoad; any tap then
 * closes the dialog. The context must be a StudyReportActivity, because onCreate casts it to
 * inflate the layout.
 */
package com.baijiayun.groupclassui.studyreport;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.models.LPStudyReportModel;
import com.baijiayun.livecore.utils.LPRecyclerItemClickSupport;

import java.util.List;

public class StudyReportListDialog extends Dialog {
    private Context context;

    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT; they apply until setLayout replaces them.
     */
    private int mWidth = -1;
    private int mHeight = -2;

    private ImageView closeDialogIv;
    private RecyclerView reportStudentListRv;
    private ReportStudnetListAdapter adapter;

    private ReportItemClickListener listener;

    public StudyReportListDialog(@NonNull Context context, ReportItemClickListener listener) {
        super(context);
        this.context = context;
        adapter = new ReportStudnetListAdapter();
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BJYGroupShareAnimation);//动画
        view = ((StudyReportActivity) context).getLayoutInflater().inflate(R.layout.dialog_share_user_list_group_class, null);
        setContentView(view);
        // Reapplies the stored size after setContentView, so a setLayout call made before the
        // first show still takes effect.
        getWindow().setLayout(mWidth, mHeight);
        initView();
    }

    private View view;

    public void setLayout(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Applies to the window at once and is also stored for onCreate, which runs on the first
        // show.
        getWindow().setLayout(mWidth, mHeight);
    }

    private void initView() {
        closeDialogIv = findViewById(R.id.iv_gc_user_list_cancle);
        reportStudentListRv = findViewById(R.id.rl_gc_user_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        reportStudentListRv.setLayoutManager(linearLayoutManager);
        reportStudentListRv.setAdapter(adapter);
        LPRecyclerItemClickSupport.addTo(reportStudentListRv).setOnItemClickListener((recyclerView, position, v) -> onItemClicked(recyclerView, position, v));

        closeDialogIv.setOnClickListener(this::onCloseClicked);
    }

    private void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // With no rows or no listener, the tap only closes the dialog.
        if (adapter == null || adapter.getItemCount() <= 0 || listener == null) {
            dismiss();
            return;
        }
        LPStudyReportModel lpStudyReportModel = adapter.list.get(position);
        // Picking the already current student does not call the listener; the dialog still closes.
        if (!lpStudyReportModel.userNumber.equals(adapter.currentStudyReport.userNumber)) {
            adapter.currentStudyReport = lpStudyReportModel;
            listener.onLoad(lpStudyReportModel);

        }
        dismiss();

    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Refreshes rows on every show, because the list and the current report may have changed
        // since the last open.
        adapter.notifyDataSetChanged();
    }

    public StudyReportListDialog setAllReport(List<LPStudyReportModel> lpStudyReportModelList) {
        if (lpStudyReportModelList.isEmpty()) {
            // An empty list is stored as null; getItemCount treats null and empty both as zero
            // rows.
            adapter.list = null;
        } else {
            adapter.list = lpStudyReportModelList;
        }
        return this;
    }

    public StudyReportListDialog setCurrReportItem(LPStudyReportModel currStudyReport) {
        adapter.currentStudyReport = currStudyReport;
        return this;
    }

    public interface ReportItemClickListener {
        void onLoad(LPStudyReportModel lpStudyReportModel);
    }

    public static class ReportStudentViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout reportStudentRl;
        private ImageView reportStateIv;
        private TextView reportStudentNameTv;

        public ReportStudentViewHolder(@NonNull View itemView) {
            super(itemView);
            reportStudentRl = itemView.findViewById(R.id.rl_gc_item_user_list);
            reportStateIv = itemView.findViewById(R.id.iv_gc_item_user_list_state);
            reportStudentNameTv = itemView.findViewById(R.id.tv_gc_item_user_list_title);
        }
    }

    public class ReportStudnetListAdapter extends RecyclerView.Adapter<ReportStudentViewHolder> {

        /**
         * Public so the dialog can read and replace them directly. currentStudyReport must be set
         * before binding, since onBindViewHolder compares each row against it.
         */
        public List<LPStudyReportModel> list;
        public LPStudyReportModel currentStudyReport;

        @NonNull
        @Override
        public ReportStudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gc_share_user_list, parent, false);
            return new ReportStudentViewHolder(view);
        }

        @Override
        public int getItemCount() {
            if (list == null || list.isEmpty()) {
                return 0;
            }
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ReportStudentViewHolder holder, int position) {
            LPStudyReportModel lpStudyReportModel = list.get(position);
            // Both branches set background and icon, because holders are recycled and may still
            // carry another row's highlight. INVISIBLE keeps the icon's space, so names stay
            // aligned.
            if (lpStudyReportModel.userNumber.equals(currentStudyReport.userNumber)) {
                holder.reportStudentRl.setBackgroundColor(Color.parseColor("#FFF6FBFF"));
                holder.reportStateIv.setVisibility(View.VISIBLE);
            } else {
                holder.reportStudentRl.setBackgroundColor(Color.WHITE);
                holder.reportStateIv.setVisibility(View.INVISIBLE);

            }
            holder.reportStudentNameTv.setText(lpStudyReportModel.userName);
        }
    }
}
