/*
 * Shows a full-screen, swipeable preview of a list of image URLs passed in the arguments, opening
 * on the "pos" page. An inner PagerAdapter inflates one page per URL. It loads GIFs as animations
 * and other images at a screen-sized scaled URL, and hides a loading label on success or shows a
 * failure text. Long-pressing an image calls Callback.save, and tapping it dismisses the dialog.
 * The courseware button is visible only for teachers or assistants; it calls Callback.toCourseware
 * and is disabled for two seconds. Each page's ViewHolder is the pager's key object and carries
 * the root view, the image view and the timer's disposable, so destroyItem can release all three.
 */
package com.baijiayun.livebase.widgets.dialog.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.AliCloudImageUtil;
import com.baijiayun.livebase.widgets.view.photoview.PhotoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 大图查看
 */
public class ChatPictureViewFragment extends BaseDialogFragment {
    /**
     * May be null, in which case long presses and courseware clicks only run their local effects.
     * Cleared in onDestroy.
     */
    private Callback callback;

    /**
     * Full factory. The single-argument overload stores only the URLs, so "pos" reads back as 0
     * and "isTeacherOrAssistant" as false.
     */
    public static ChatPictureViewFragment newInstance(ArrayList<String> url, int pos, boolean isTeacherOrAssistant) {
        Bundle args = new Bundle();
        args.putStringArrayList("url", url);
        args.putInt("pos", pos);
        args.putBoolean("isTeacherOrAssistant",isTeacherOrAssistant);
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentBackgroundColor() {
        // A transparent content background lets only the window dim show behind the images.
        return ContextCompat.getColor(contextReference, R.color.base_transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_image_preview;
    }

    @Override
    public void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
        PreviewViewpager viewpager = $.id(R.id.chat_preview_viewpager).view();
        // Without arguments the adapter stays null, and the pager is given no content.
        ChatPicturePagerAdapter chatPicturePagerAdapter = null;
        if (getArguments() != null) {
            chatPicturePagerAdapter = new ChatPicturePagerAdapter(getArguments().getStringArrayList("url"));
        }
        viewpager.setAdapter(chatPicturePagerAdapter);
        if (getArguments() != null) {
            // Opens on the requested page; without "pos" in the arguments Bundle.getInt returns 0,
            // the first image.
            viewpager.setCurrentItem(getArguments().getInt("pos"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback so the host that supplied it is not held after the fragment is
        // destroyed.
        callback = null;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setWindowParams(@NonNull WindowManager.LayoutParams windowParams) {
        // The window fills the screen with a strong dim (0.85) and uses the big-picture enter and
        // exit animation style.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.dimAmount = 0.85f;
        windowParams.gravity = Gravity.CENTER;
        windowParams.windowAnimations = R.style.BJYViewBigPicAnim;
    }

    public static ChatPictureViewFragment newInstance(ArrayList<String> url) {
        Bundle args = new Bundle();
        args.putStringArrayList("url", url);
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A no-op implementation; callers subclass it and override only the actions they need.
     */
    public static class SimpleChatPicCallback implements Callback {

        //此方法若调用，请重写 保存以及跳转到课件库
        @Override
        public void save(String url) {

        }

        @Override
        public void toCourseware(String url) {

        }
    }

    public interface Callback {

        void save(String url);

        void toCourseware(String url);
    }

    /**
     * Returned from instantiateItem as the page key. isViewFromObject matches pages by rootView,
     * and destroyItem uses the other fields for cleanup.
     */
    public static class ViewHolder {
        public View rootView;
        public PhotoView photoView;
        public Disposable disposableOfClicked;
    }

    public class ChatPicturePagerAdapter extends PagerAdapter {

        /**
         * A null list is treated as empty, so getCount returns 0 and no page is built.
         */
        public List<String> data;

        public ChatPicturePagerAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            View root = LayoutInflater.from(context).inflate(R.layout.item_chat_image_preview,
                    container, false);
            PhotoView photoView = root.findViewById(R.id.lp_dialog_big_picture_img);
            final TextView tvLoading = root.findViewById(R.id.lp_dialog_big_picture_loading_label);
            final ImageView pictureToCoursewareButton = root.findViewById(R.id.picture_to_courseware_btn);
            //设置保存图片到课件库按钮是否显示
            if (getArguments() != null) {
                // Without arguments the button keeps the visibility set in the layout.
                boolean isTeacherOrAssistant = getArguments().getBoolean("isTeacherOrAssistant");
                pictureToCoursewareButton.setVisibility(isTeacherOrAssistant ? View.VISIBLE : View.GONE);
            }

            String url = data.get(position);
            // The check is case-sensitive, so only URLs ending exactly in ".gif" are loaded as
            // animated GifDrawables, without resizing. Every other URL is passed to getScaledUrl
            // with mode "m_mfit" and the screen's pixel width and height.
            if (url.endsWith(".gif")) {
                Glide.with(ChatPictureViewFragment.this)
                        .asGif()
                        .load(url)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // Fragment.getString needs an attached host, so the failure text
                                // is set only while an activity is present. Returning false lets
                                // Glide continue its default handling of the target.
                                if (getActivity() != null) {
                                    tvLoading.setText(getString(R.string.live_image_loading_fail));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(
                                    GifDrawable resource,
                                    Object model,
                                    Target<GifDrawable> target,
                                    DataSource dataSource,
                                    boolean isFirstResource) {
                                // The loading label disappears once the image is ready. Returning
                                // false still lets Glide set the resource on the view.
                                tvLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(photoView);
            } else {
                Glide.with(ChatPictureViewFragment.this)
                        .load(AliCloudImageUtil.getScaledUrl(url, "m_mfit", DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context)))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (getActivity() != null) {
                                    tvLoading.setText(getString(R.string.live_image_loading_fail));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                tvLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(photoView);
            }
            ViewHolder holder = new ViewHolder();
            holder.photoView = photoView;
            holder.rootView = root;
            // The image's URL is captured per page, so a long press saves the image that was
            // pressed, whichever page is current.
            photoView.setOnLongClickListener(v -> onImageLongClick(url, v));
            setDismissListener(photoView);
            pictureToCoursewareButton.setOnClickListener(v ->
                    onCoursewareButtonClick(photoView, pictureToCoursewareButton, url, holder, v));
            // The page view must be in the container before the holder is returned, since the
            // pager locates pages through isViewFromObject.
            container.addView(root);
            return holder;

        }

        private boolean onImageLongClick(String url, View v) {
            if (ChatPictureViewFragment.this.callback != null) {
                ChatPictureViewFragment.this.callback.save(url);
            }
            // Returning true consumes the long press, so the press does not also act as a tap.
            return true;
        }

        private void onCoursewareButtonClick(PhotoView photoView,
                                             ImageView pictureToCoursewareButton,
                                             String url,
                                             ViewHolder holder,
                                             View v) {
            // 图片未加载完成时，无法进行下一步的操作
            if (photoView.getDrawable() == null) {
                return;
            }
            // The button is disabled before the callback runs and re-enabled two seconds later on
            // the main thread. While it is disabled, further clicks are ignored.
            pictureToCoursewareButton.setEnabled(false);
            if (ChatPictureViewFragment.this.callback != null) {
                ChatPictureViewFragment.this.callback.toCourseware(url);
            }
            // The timer's disposable is stored on the page's holder so destroyItem can cancel it
            // if the page is removed before it fires.
            holder.disposableOfClicked = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aLong) -> pictureToCoursewareButton.setEnabled(true));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Cancels any pending re-enable timer, stops or clears the Glide load for the image
            // and detaches the page.
            ViewHolder holder = (ViewHolder) object;
            RxUtils.dispose(holder.disposableOfClicked);
            Glide.with(container).clear(holder.photoView);
            container.removeView(holder.rootView);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((ViewHolder) object).rootView;
        }

        private void setDismissListener(PhotoView photoView) {
            photoView.setOnViewTapListener((view, x, y) -> onPhotoTap(view, x, y));
        }

        private void onPhotoTap(View view, float x, float y) {
            // A tap anywhere on the image closes the viewer. Allowing state loss avoids an
            // exception if the host state was already saved.
            ChatPictureViewFragment.this.dismissAllowingStateLoss();
        }

    }
}
