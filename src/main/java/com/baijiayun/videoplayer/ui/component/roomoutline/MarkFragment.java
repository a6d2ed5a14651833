/*
 * Shows a clickable list of keyframe marks. The Companion's newInstance serializes the marks to
 * JSON under the "mark_data" argument, and onViewCreated parses that JSON back to build a
 * MarkAdapter. A row click converts the mark's timeOffset through VideoPlayerUtils.formatDuration
 * and passes it to the optional itemClickListener. The clicked row is highlighted 400 ms later.
 * The host can also move the highlight through updateSelectedItem once the adapter exists.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline;

import android.os.Bundle;
import android.text.TextUtils;

import com.baijiayun.playback.bean.models.LPKeyFrameModel;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptPointBinding;
import com.baijiayun.videoplayer.ui.playback.viewsupport.LinearLayoutWrapManager;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import kotlin.Unit;

public final class MarkFragment extends androidx.fragment.app.Fragment {
    private com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptPointBinding binding;
    @org.jetbrains.annotations.Nullable
    com.baijiayun.videoplayer.ui.component.roomoutline.MarkAdapter adapter;
    @org.jetbrains.annotations.Nullable
    kotlin.jvm.functions.Function2<? super android.view.View, ? super java.lang.Integer, kotlin.Unit> itemClickListener;
    @org.jetbrains.annotations.NotNull
    public static final com.baijiayun.videoplayer.ui.component.roomoutline.MarkFragment.Companion Companion = new Companion();
    
    public MarkFragment() {
        super();
    }
    
    @org.jetbrains.annotations.Nullable
    @java.lang.Override
    public android.view.View onCreateView(@org.jetbrains.annotations.NotNull
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.Nullable
    android.view.ViewGroup container, @org.jetbrains.annotations.Nullable
    android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bjy_pb_fragment_ppt_point, container, false);
    }
    
    @java.lang.Override
    public void onViewCreated(@org.jetbrains.annotations.NotNull
    android.view.View view, @org.jetbrains.annotations.Nullable
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = BjyPbFragmentPptPointBinding.bind(view);
        Bundle arguments = getArguments();
        // Expects the arguments that newInstance puts in place; getArguments() is dereferenced
        // here without a null check. An empty or missing string skips building the list entirely.
        String markData = arguments.getString("mark_data");
        if (!TextUtils.isEmpty(markData)) {
            List<LPKeyFrameModel> roomOutlineBeanList = (List<LPKeyFrameModel>) PBJsonUtils.parseString(markData,
                    new TypeToken<List<LPKeyFrameModel>>() {
                    }.getType());
            adapter = new MarkAdapter(view.getContext(), roomOutlineBeanList);
            // The listener gets the clicked view and the converted offset, not the row position.
            // The highlight runs on the view's message queue after the listener has returned. The
            // handler returns Unit.INSTANCE because the adapter takes a Kotlin Function2.
            adapter.setOnItemClickListener((v, position) -> {
                int duration = VideoPlayerUtils.formatDuration(roomOutlineBeanList.get(position).timeOffset);
                if (itemClickListener != null) {
                    itemClickListener.invoke(v, duration);
                }
                // Highlight the clicked item after a short delay
                view.postDelayed(() -> {
                    if (adapter != null) {
                        adapter.updateSelectedItem(position);
                    }
                }, 400L);
                return Unit.INSTANCE;
            });
            binding.recyclerView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
            binding.recyclerView.setAdapter(adapter);
        }
    }
    
    public final void setOnItemClickListener(@org.jetbrains.annotations.Nullable
    kotlin.jvm.functions.Function2<? super android.view.View, ? super java.lang.Integer, kotlin.Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    /**
     * Negative positions are dropped. Calls made before onViewCreated has built the adapter are
     * also dropped, not queued.
     */
    public final void updateSelectedItem(int position) {
        if (position < 0) {
            return;
        }
        if (adapter != null) {
            adapter.updateSelectedItem(position);
        }
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        @org.jetbrains.annotations.NotNull
        public final com.baijiayun.videoplayer.ui.component.roomoutline.MarkFragment newInstance(@org.jetbrains.annotations.NotNull
        java.util.List<? extends com.baijiayun.playback.bean.models.LPKeyFrameModel> keyframeModeList) {
            Bundle bundle = new Bundle();
            // Writes under "mark_data", the same key onViewCreated reads, so both places must keep
            // that key in step.
            bundle.putString("mark_data", PBJsonUtils.toString(keyframeModeList));
            MarkFragment fragment = new MarkFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
