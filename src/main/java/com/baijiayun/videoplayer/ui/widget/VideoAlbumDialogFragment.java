/*
 * Shows a list of album videos in a dialog as a vertical list, with one row for each entry of the
 * list given at construction. A row shows the entry's name and cover, with the cover darkened when
 * the entry is expired. The row whose index equals currentIndex gets blue text and a visible
 * selection icon. currentIndex can change in two ways: updateList sets it from outside, and
 * tapping a row sets it from inside. The row tap also passes the new index to the registered
 * OnAlbumItemClickListener.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.bumptech.glide.Glide;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.videoplayer.bean.AlbumInfoModel;
import com.baijiayun.videoplayer.ui.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 视频专辑列表
 */
public final class VideoAlbumDialogFragment extends BaseDialogFragment {
    /**
     * Kept as the caller's list; the adapter reads it on every count and bind, so its size and
     * order decide the rows and positions reported to the listener.
     */
    private final List<AlbumInfoModel> list;

    private final boolean isVideoPlay;
    /**
     * Built on first getAdapter call, so contextReference is read then rather than during
     * construction.
     */
    private final Lazy<AlbumAdapter> adapter = LazyKt.lazy(() -> new AlbumAdapter(contextReference));
    /**
     * -1 matches no row position, so nothing is highlighted until updateList or a tap sets a real
     * index.
     */
    private int currentIndex = -1;

    @Nullable
    private OnAlbumItemClickListener onAlbumItemClickListener;

    public VideoAlbumDialogFragment(@NotNull List<? extends AlbumInfoModel> list, boolean isVideoPlay) {
       this.list = (List<AlbumInfoModel>) list;
        this.isVideoPlay = isVideoPlay;
    }

    private AlbumAdapter getAdapter() {
        return adapter.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bjy_layout_video_album_dialog;
    }


    @Override
    public void init(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        // The isVideoPlay flag only picks which title string is shown; the list content is the
        // same either way.
        title(getString(isVideoPlay ? R.string.bjy_pb_menu : R.string.bjy_pb_video_list));
        setTitleTextColor(ContextCompat.getColor(contextReference, R.color.base_theme_window_main_text_color_dark));
        showCross();
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.pb_window_color));

        RecyclerView recyclerView = contentView.findViewById(R.id.album_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(contextReference, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(getAdapter());
    }


    public final void setOnAlbumItemClickListener(@NotNull OnAlbumItemClickListener onAlbumItemClickListener) {
        Intrinsics.checkNotNullParameter(onAlbumItemClickListener, "onAlbumItemClickListener");
        this.onAlbumItemClickListener = onAlbumItemClickListener;
    }

    @Override
    public void setWindowParams(@NotNull WindowManager.LayoutParams windowParams) {
        Intrinsics.checkNotNullParameter(windowParams, "windowParams");
        super.setWindowParams(windowParams);
        // Dims what is behind the dialog to half strength; the flag must be set too or dimAmount
        // has no effect.
        windowParams.dimAmount = 0.5F;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        if (hasWindowAnim())
            windowParams.windowAnimations = com.baijiayun.livebase.R.style.LiveBaseDialogAnim;


        // Uses the longer screen side whatever the orientation, e.g. for a 1080x2340 screen this
        // is 2340, giving a 1170 px tall sheet in portrait or a 936 px wide panel in landscape.
        int widthPixels = Math.max(DisplayUtils.getScreenHeightPixels(contextReference), DisplayUtils.getScreenWidthPixels(contextReference));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = widthPixels / 2;
        } else {
            windowParams.width = (int) (widthPixels * 0.4f);
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // Anchors the window to the bottom in portrait and to the right edge in landscape, since
        // the other dimension fills the screen.
        windowParams.gravity = Gravity.END | Gravity.BOTTOM;
    }

    /**
     * Redraws every row to move the highlight, but does not call the click listener.
     */
    public final void updateList(int currentIndex) {
        this.currentIndex = currentIndex;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Inner class, so it reads and writes the enclosing dialog's list, currentIndex and listener
     * directly.
     */
    public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
        @NotNull
        private final Context context;

        public AlbumAdapter(@NotNull Context context) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NotNull AlbumHolder holder, int i) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            AlbumInfoModel model = list.get(i);
            holder.getAlbumTv().setText(model.name);
            String prefaceUrl = model.prefaceUrl;
            if (prefaceUrl != null) {
                Intrinsics.checkNotNullExpressionValue(prefaceUrl, "prefaceUrl");
                Glide.with(context).load(prefaceUrl).into(holder.getAlbumIv());
            }

            // A fresh matrix for each bind, so nothing carries over from the row this holder
            // showed before.
            ColorMatrix colorMatrix = new ColorMatrix();
            if (model.isExpired == 1) {
                //过期
                colorMatrix.set(new float[]{
                        0.4F, 0, 0, 0, 0,  //红色
                        0, 0.4F, 0, 0, 0, //绿色
                        0, 0, 0.4F, 0, 0,  //蓝色
                        0, 0, 0, 1, 0});
            } else {
                colorMatrix.reset();
            }
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            //设置灰度集
            holder.getAlbumIv().setColorFilter(colorFilter);

            if (i == currentIndex) {
                holder.getAlbumTv().setTextColor(ContextCompat.getColor(context, R.color.live_blue));
                holder.getAlbumIconIv().setVisibility(View.VISIBLE);
            } else {
                holder.getAlbumTv().setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.getAlbumIconIv().setVisibility(View.GONE);
            }
            AlbumAdapter adapter = this;

            // Taps on the current row do nothing, and taps on expired rows only show a toast. Any
            // other tap takes the holder's present position as the new index, redraws the old and
            // new rows and then notifies the listener. For example, with row 2 current, tapping
            // row 5 redraws rows 2 and 5 and reports 5.
            holder.itemView.setOnClickListener(view -> {
                if (i == currentIndex) {
                    return;
                }
                if (model.isExpired == 1) {
                    Toast.makeText(view.getContext(), view.getContext().getString(R.string.bjy_pb_is_expired), Toast.LENGTH_SHORT).show();

                    return;
                }

                int old = currentIndex;
                currentIndex = holder.getAbsoluteAdapterPosition();
                adapter.notifyItemChanged(old);
                adapter.notifyItemChanged(currentIndex);
                if (onAlbumItemClickListener != null)
                    onAlbumItemClickListener.onAlbumItemClick(currentIndex);
            });

        }

        @Override
        @NotNull
        public AlbumHolder onCreateViewHolder(@NotNull ViewGroup parent, int i) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Inflated with attachToRoot false, so the RecyclerView itself adds the view.
            View rootView = LayoutInflater.from(context).inflate(R.layout.bjy_item_video_album_recycler, parent, false);
            Intrinsics.checkNotNullExpressionValue(rootView, "from(context)\n          …_recycler, parent, false)");
            return new AlbumHolder(rootView);
        }

        public final class AlbumHolder extends RecyclerView.ViewHolder {
            @NotNull
            private final ImageView albumIv;
            @NotNull
            private final TextView albumTv;
            @NotNull
            private final ImageView albumIconIv;

            public AlbumHolder(@NotNull View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");

                View findViewById = itemView.findViewById(R.id.album_item_iv);
                Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.album_item_iv)");
                this.albumIv = (ImageView) findViewById;

                View textView = itemView.findViewById(R.id.album_item_tv);
                Intrinsics.checkNotNullExpressionValue(textView, "itemView.findViewById(R.id.album_item_tv)");
                this.albumTv = (TextView) textView;

                View iconView = itemView.findViewById(R.id.album_selected_icon_iv);
                Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.album_selected_icon_iv)");
                this.albumIconIv = (ImageView) iconView;

                // Gives the cover a 4 dp rounded-corner background drawable.
                albumIv.setBackground(new DrawableBuilder()
                        .cornerRadius(UtilsKt.getDp(4))
                        .build());
            }

            @NotNull
            public final ImageView getAlbumIv() {
                return this.albumIv;
            }

            @NotNull
            public final TextView getAlbumTv() {
                return this.albumTv;
            }

            @NotNull
            public final ImageView getAlbumIconIv() {
                return this.albumIconIv;
            }
        }
    }

    /**
     * Receives the index into the dialog's list of the entry that was tapped, only after the
     * highlight has moved.
     */
    public interface OnAlbumItemClickListener {
        void onAlbumItemClick(int position);
    }
}
