/*
 * Shows a vertical, one-item-per-page list of videos and plays only the item the list has settled
 * on, through a single reused video view that is moved into that item's holder. The starting list
 * arrives as JSON in the intent with a start position, so initData must run before initView. When
 * scrolling stops, play() resets the player, loads the snapped item from a cached VideoItem or
 * else by id and token, and preloads one neighbouring item into videoItemMap. Refresh and
 * load-more are passed to CallbackManager's listener, and replacement data comes back through
 * OnVideoListCallback. Both subscriptions and the video view are released in onDestroy.
 */
package com.baijiayun.videoplayer.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.BJYPlayerSDK
import com.baijiayun.bjyutils.kt.immersiveStatusBar
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.playback.util.PBJsonUtils
import com.baijiayun.videoplayer.bean.VideoItem
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.render.AspectRatio
import com.baijiayun.videoplayer.ui.bean.VideoInfoModel
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityVideoListBinding
import com.baijiayun.videoplayer.ui.listener.CallbackManager
import com.baijiayun.videoplayer.ui.videoplayer.adapter.VideoAdapter
import com.baijiayun.videoplayer.ui.videoplayer.adapter.VideoViewHolder
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VideoListActivity : BaseActivity() {

    private var _binding: BjyPbActivityVideoListBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Adapter position of the playing item. -1 means none, so the next play() treats any snapped
     * item as new.
     */
    private var currentPosition = -1
    private var videoInfoModelList = ArrayList<VideoInfoModel>()
    /**
     * Video info keyed by the videoId string. It is filled both by the player's load stream and by
     * preloadNextItem, and a hit lets play() skip loading by id and token.
     */
    private var videoItemMap = HashMap<String, VideoItem?>()
    /**
     * Rewritten on every scroll step and read by play() to choose which neighbour to preload.
     */
    private var isDownScroll = false

    private val adapter: VideoAdapter by lazy {
        VideoAdapter()
    }

    /**
     * Subscription to the player's load stream, disposed in onDestroy.
     */
    private var disposableOfLoadVideoInfo: Disposable? = null

    /**
     * videoView复用
     */
    private val videoView: BJYVideoView by lazy {
        BJYVideoView(this).apply {
            setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
            setRenderType(0)
        }
    }

    private val snapHelper: PagerSnapHelper by lazy {
        PagerSnapHelper()
    }

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }


    private fun initData() {
        currentPosition = intent.getIntExtra("pb_room_video_position", 0)
        val videoModelListJson = intent.getStringExtra("pb_room_video_model_list")
        val getReplaysListResult = PBJsonUtils.gson
            .fromJson<List<VideoInfoModel>>(
                videoModelListJson,
                object : TypeToken<List<VideoInfoModel>>() {

                }.type
            )
        // The cast relies on Gson building an ArrayList for a List type, which is its default.
        videoInfoModelList = getReplaysListResult as ArrayList<VideoInfoModel>
    }


    /**
     * 初始化视图
     */
    private fun initView() {
        //关联videoView
        videoView.initPlayer(bjyVideoPlayer)

        //发送 videoConfig
        val bundle = BundlePool.obtain()
        // The pooled bundle carries the player config to the video view as a custom event.
        bundle.putSerializable("videoConfig", videoPlayerConfig)
        videoView.sendCustomEvent(-80049, bundle)

        // The snap helper makes the list settle on exactly one item, and play() and the
        // first-frame listener find that item with findSnapView.
        snapHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // Every video info the player loads is cached, so returning to an item can reuse it.
        disposableOfLoadVideoInfo = bjyVideoPlayer.loadVideoInfoObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                videoItemMap[it.videoId.toString()] = it
            }

        // On the first rendered frame, the cover of the snapped holder is hidden. Posting runs the
        // lookup on the list's UI thread after any pending layout.
        bjyVideoPlayer.addOnFirstFrameListener {
            binding.recyclerView.post {
                val snapView = snapHelper.findSnapView(layoutManager) ?: return@post
                val currentViewHolder = binding.recyclerView.getChildViewHolder(snapView)
                    as VideoViewHolder
                currentViewHolder.setCoverVisibility(View.GONE)
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Playback changes only once scrolling stops. Settling back on the same position
                // does not restart, because play() compares positions.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    play()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //小于0表示向下滑动
                isDownScroll = dy < 0
            }
        })

        // A component event with this code closes the screen.
        videoView.setComponentEventListener { code: Int, bundle: Bundle? ->
            if (code == -80007) {
                finish()
            }
        }
        if (currentPosition != -1) {
            // This jumps to the start item. The forced play is posted so that it runs after the
            // data set below has been laid out and a snap view exists.
            binding.recyclerView.scrollToPosition(currentPosition)
            binding.recyclerView.post { play(true) }
        }
        adapter.setNewData(videoInfoModelList)


        binding.refreshLayout.setOnRefreshListener {
            // The indicator is finished at once rather than when data arrives. New data comes
            // later through onDataChange.
            binding.refreshLayout.setNoMoreData(false)
            CallbackManager.getInstance().onVideoListRefreshListener?.onRefresh()
            binding.refreshLayout.finishRefresh()
        }

        binding.refreshLayout.setOnLoadMoreListener {
            CallbackManager.getInstance().onVideoListRefreshListener?.onLoadMore()
            binding.refreshLayout.finishLoadMore()
        }
        CallbackManager.getInstance().setOnVideoListCallback(object :
            CallbackManager.OnVideoListCallback {
            override fun onDataChange(videoInfoModelList: MutableList<VideoInfoModel>) {
                if (isDestroyed || isFinishing) {
                    return
                }
                // The list is refilled in place, so the adapter and play() keep sharing one list
                // object.
                this@VideoListActivity.videoInfoModelList.clear()
                this@VideoListActivity.videoInfoModelList.addAll(videoInfoModelList)
                adapter.setNewData(this@VideoListActivity.videoInfoModelList)
                //必须重新置空，避免相同
                currentPosition = -1
                // Posted so the new data is laid out before the snapped item is looked up.
                binding.recyclerView.post {
                    play(true)
                }
            }

            override fun onLoadNoMoreData() {
                if (isDestroyed || isFinishing) {
                    return
                }
                binding.refreshLayout.setNoMoreData(true)
            }
        })
    }

    /**
     * 滑动焦点变化后播放视频
     */
    private fun play(isForce: Boolean = false) {
        // Nothing is done when no item is snapped, for example when the list is empty.
        val snapView = snapHelper.findSnapView(layoutManager) ?: return

        val newPosition = binding.recyclerView.getChildAdapterPosition(snapView)
        // isForce restarts playback even when the snapped position is unchanged.
        if (isForce || currentPosition != newPosition) {
            currentPosition = newPosition
            if (bjyVideoPlayer.isPlaying) {
                bjyVideoPlayer.stop()
            }
            // The view is reset before a new source is set, so the old video does not carry over.
            videoView.reset()
            val model = videoInfoModelList[currentPosition]
            val videoItem = videoItemMap[model.videoId.toString()]
            if (videoItem == null) {
                //切换视频源
                videoView.setupOnlineVideoWithId(model.videoId, model.token)
            } else {
                videoView.setupOnlineVideoWithVideoItem(videoItem)
            }

            //刷新videoView持有者
            removeViewFromParent(videoView)
            // The cast assumes every holder in this list is a VideoViewHolder.
            val currentViewHolder =
                binding.recyclerView.getChildViewHolder(snapView) as VideoViewHolder
            currentViewHolder.videoContainer
                .addView(videoView, FrameLayout.LayoutParams(-1, -1))

            //小于等于1block
            if (videoInfoModelList.size <= 1) {
                return
            }
            // At position 0 the neighbour is item 1, at the last position the item before it. In the
            // middle, the last scroll direction picks the item after (upward or no movement) or
            // before (downward).
            val nextIndex = when {
                currentPosition == 0 -> {
                    1
                }
                currentPosition == videoInfoModelList.size - 1 -> {
                    currentPosition - 1
                }
                !isDownScroll -> {
                    currentPosition + 1
                }
                else -> {
                    currentPosition - 1
                }
            }
            // Example: with 5 items, position 2 and the last scroll upward, item 3 is preloaded.
            // At position 4, item 3 is preloaded whatever the scroll direction was.
            preloadNextItem(videoInfoModelList[nextIndex])
        }
    }

    override fun getScreenOrientationAllow(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun supportWifiAnim(): Boolean {
        return false
    }

    private var loadVideoInfoDisposable: Disposable? = null

    /**
     * 预加载下一个视频源
     */
    private fun preloadNextItem(videoInfoModel: VideoInfoModel) {
        val videoItem = videoItemMap[videoInfoModel.videoId.toString()]
        // Items that are already cached are not fetched again.
        if (videoItem != null) return
        // Any earlier pending preload is dropped, so only the latest neighbour is fetched.
        RxUtils.dispose(loadVideoInfoDisposable)
        loadVideoInfoDisposable = PlayerDataLoader.getInstance(this)
            .getLoadVideoInfoObservable(
                videoInfoModel.videoId,
                videoInfoModel.token,
                "",
                true
            )
            .subscribe({
                videoItemMap[it.videoId.toString()] = it
            }, {
                // A failed preload is ignored; play() then loads the video by id and token.
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK flag is set before any view is built.
        BJYPlayerSDK.isVideoList = true
        _binding = BjyPbActivityVideoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        immersiveStatusBar(window)
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing both subscriptions stops late results from writing into videoItemMap after
        // destruction. The binding is cleared last because the video view is released first.
        RxUtils.dispose(disposableOfLoadVideoInfo)
        RxUtils.dispose(loadVideoInfoDisposable)
        videoView.onDestroy()
        _binding = null
    }

}
