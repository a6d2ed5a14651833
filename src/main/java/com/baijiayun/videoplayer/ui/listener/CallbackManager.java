/*
 * Holds one process-wide set of optional callbacks. Host code registers them, and UI code reads
 * them back to report share, visitor dialog, drag, sign, external album, player state and video
 * list events. Each slot keeps only the last listener set, and any getter can return null, so
 * callers must check before invoking. The single instance is built lazily by the nested holder
 * class on the first getInstance call, which relies on JVM class initialisation rules.
 */
package com.baijiayun.videoplayer.ui.listener;

import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.bean.DragControllerModel;
import com.baijiayun.videoplayer.ui.bean.SignModel;
import com.baijiayun.videoplayer.ui.bean.VideoInfoModel;

import java.util.List;

public class CallbackManager {

    private Consumer<SignModel> signModelConsumer;
    private ShareListener shareListener;
    private VisitorListener visitorListener;
    private Consumer<DragControllerModel> dragConsumer;
    private OuterPlayerListener outerPlayerListener;
    private ExternalAlbumListener externalAlbumListener;
    private OnVideoListCallback onVideoListCallback;
    private OnVideoListRefreshListener onVideoListRefreshListener;

    /**
     * Private so that the holder's INSTANCE stays the only object of this class.
     */
    private CallbackManager() {
    }

    /**
     * Returns the same object on every call, and the holder class is loaded and the instance built
     * only when this first runs.
     */
    public static CallbackManager getInstance() {
        return CallbackManagerHolder.INSTANCE;
    }

    /**
     * Nulls six slots so the singleton stops holding those listeners; the video list callback and
     * the refresh listener are left untouched and stay registered.
     */
    public void clearListener() {
        signModelConsumer = null;
        shareListener = null;
        visitorListener = null;
        dragConsumer = null;
        outerPlayerListener = null;
        externalAlbumListener = null;
    }

    /**
     * Returns null until setDragListener is called, and again after clearListener.
     */
    public Consumer<DragControllerModel> getDragConsumer() {
        return dragConsumer;
    }

    public ExternalAlbumListener getExternalAlbumListener() {
        return externalAlbumListener;
    }

    /**
     * Not reset by clearListener, so it returns null only if it was never set or was set to null.
     */
    public OnVideoListCallback getOnVideoListCallback() {
        return onVideoListCallback;
    }

    public OnVideoListRefreshListener getOnVideoListRefreshListener() {
        return onVideoListRefreshListener;
    }

    public OuterPlayerListener getOuterPlayerListener() {
        return outerPlayerListener;
    }

    //获取监听
    public ShareListener getShareListener() {
        return shareListener;
    }

    public Consumer<SignModel> getSignModelConsumer() {
        return signModelConsumer;
    }

    public VisitorListener getVisitorListener() {
        return visitorListener;
    }

    /**
     * Stored under dragConsumer, and passing null unregisters it, as with every setter here.
     */
    public void setDragListener(Consumer<DragControllerModel> dragListener) {
        this.dragConsumer = dragListener;
    }

    public void setExternalAlbumListener(ExternalAlbumListener externalAlbumOnClickListener) {
        this.externalAlbumListener = externalAlbumOnClickListener;
    }

    public void setOnVideoListCallback(OnVideoListCallback mOnVideoListCallback) {
        this.onVideoListCallback = mOnVideoListCallback;
    }

    public void setOnVideoListRefreshListener(OnVideoListRefreshListener mOnVideoListRefreshListener) {
        this.onVideoListRefreshListener = mOnVideoListRefreshListener;
    }

    public void setOuterPlayerListener(OuterPlayerListener listener) {
        this.outerPlayerListener = listener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    //设置监听
    public void setSignListener(Consumer<SignModel> signListener) {
        this.signModelConsumer = signListener;
    }

    public void setVisitorListener(VisitorListener visitorClickListener) {
        this.visitorListener = visitorClickListener;
    }

    public interface ShareListener {
        void onShareClicked(String title);
    }

    public interface VisitorListener {
        /**
         * Both methods receive the dialog and the player for the listener to act on.
         */
        void onPositiveClick(DialogFragment visitorDialog, IBJYVideoPlayer player);

        void onNavigateClick(DialogFragment visitorDialog, IBJYVideoPlayer player);
    }

    public interface OuterPlayerListener {
        void onPlayerStatusChanged(PlayerStatus status);

        void onPlayerError(LPError error);

        /**
         * Takes the total first and the current position second.
         */
        void onPlayTimeChanged(int total, int current);
    }

    public interface ExternalAlbumListener {
        void onExternalAlbumClick();
    }

    public interface OnVideoListCallback {
        void onDataChange(List<VideoInfoModel> list);

        void onLoadNoMoreData();
    }

    public interface OnVideoListRefreshListener {
        void onLoadMore();

        void onRefresh();
    }

    /**
     * Holds the lazily built singleton, and its private constructor keeps it from being
     * instantiated.
     */
    public static class CallbackManagerHolder {
        private static final CallbackManager INSTANCE = new CallbackManager();

        private CallbackManagerHolder() {
        }
    }

}
