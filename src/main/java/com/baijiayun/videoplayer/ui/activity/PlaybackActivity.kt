/*
 * onCreate hands the player built by BaseActivity to the video view, adds listeners, then starts
 * loading the video. The first video info the player emits decides whether the subtitle menu, the
 * comment list and the chat button appear, and only then does the presenter start fetching
 * comments. The comment adapter reads the presenter's list directly, and the View callbacks
 * updateList, updateLike and updateDelete refresh it. The marks and album requests are Rx
 * subscriptions kept in one CompositeDisposable, which onDestroy disposes together with the
 * presenter and the video view.
 */
package com.baijiayun.videoplayer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.component.SubtitleMenuComponent
import com.baijiayun.videoplayer.ui.component.roomoutline.MarkFragment
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityPlaybackBinding
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutErrorComponentBinding
import com.baijiayun.videoplayer.ui.videoplayer.CommentContract
import com.baijiayun.videoplayer.ui.videoplayer.CommentPresenter
import com.baijiayun.videoplayer.ui.widget.VideoAlbumDialogFragment
import com.baijiayun.videoplayer.ui.widget.VideoMessageSendFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The playback screen: plays the video of the extras "pb_room_video_id" and "pb_room_video_token",
 * with its comments under it where the partner turns them on (the user's "pb_room_login_token" signs
 * them) and a player error's code and message over it, with a retry. The chat button opens the
 * comment input; the controller's buttons open the video's marks (a click seeks there), the subtitle
 * menu (when the video has subtitles) and, given "pb_room_album_no", the album's videos.
 * A comment is liked or unliked by a click and deleted by a long click.
 */
class PlaybackActivity : BaseActivity(), CommentContract.View {
    private lateinit var binding: BjyPbActivityPlaybackBinding
    private lateinit var presenter: CommentPresenter
    private val disposables = CompositeDisposable()
    /**
     * Read lazily because the intent is not attached while the activity's fields are being built;
     * a missing extra gives 0.
     */
    private val videoId by lazy { intent.getLongExtra("pb_room_video_id", 0) }

    /**
     * Counts and binds straight from presenter.comments, so the presenter must exist before the
     * list lays out; that holds because the adapter is attached only after the presenter is built
     * in onCreate.
     */
    private val commentAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.bjy_pb_item_comment, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val comment = presenter.comments[position]
            // The row layout's root must be a TextView, or this cast fails.
            val textView = holder.itemView as TextView
            textView.text = comment.comment
            textView.setTextColor(ContextCompat.getColor(textView.context, if (comment.isLike) R.color.live_blue else R.color.white))
            // The comment is the one captured at bind time, so the click flips its current like
            // state; the position is read at click time so that rows shifted by earlier deletions
            // report where they now are.
            textView.setOnClickListener {
                presenter.likeComment(comment.id, !comment.isLike, holder.bindingAdapterPosition)
            }
            // Returning true consumes the long click, so no ordinary click (a like) follows the
            // delete.
            textView.setOnLongClickListener {
                presenter.deleteComment(comment.id, holder.bindingAdapterPosition)
                true
            }
        }

        override fun getItemCount() = presenter.comments.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BjyPbActivityPlaybackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val videoView = binding.pbBjyVideoview
        val controller = videoView.controller.binding
        videoView.initPlayer(bjyVideoPlayer)
        // -80007 is the controller's back button, so back in the video view closes the screen.
        videoView.setComponentEventListener { code: Int, _: Bundle? ->
            if (code == -80007) {
                finish()
            }
        }
        // A missing login token is passed on as an empty string.
        presenter = CommentPresenter(this, videoId.toString(), intent.getStringExtra("pb_room_login_token") ?: "")
        // The comment list and chat button stay hidden until the video info shows whether the
        // partner turns comments on.
        val commentList = RecyclerView(this)
        commentList.visibility = View.GONE
        binding.ivPbChatSwitch.visibility = View.GONE
        // take(1) reacts to the first video info only, so a retry that loads the video again
        // neither adds a second subtitle menu nor subscribes the presenter twice; the result is
        // moved to the main thread because it changes views.
        disposables.add(bjyVideoPlayer.loadVideoInfoObservable.take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!it.subtitleItems.isNullOrEmpty()) {
                    videoView.addComponent(SubtitleMenuComponent(this, it.subtitleItems))
                    controller.coverPlayerControllerSubtitle.visibility = View.VISIBLE
                }
                // the partner's switch: comments are listed and written only where it turns them on
                if (bjyVideoPlayer.isEnableVideoComment) {
                    commentList.visibility = View.VISIBLE
                    binding.ivPbChatSwitch.visibility = View.VISIBLE
                    presenter.subscribe()
                }
            })
        // a player error (a bad token, a failed load) shows its code and message over the video; retry loads it again
        val error = BjyPbLayoutErrorComponentBinding.inflate(layoutInflater, videoView, true)
        // Hidden until the first player error; each later error overwrites the code and message
        // shown.
        error.root.visibility = View.GONE
        bjyVideoPlayer.addOnPlayerErrorListener {
            error.errorCodeTv.text = it.code.toString()
            error.errorMsgTv.text = it.message
            error.root.visibility = View.VISIBLE
        }
        error.retryBtn.setOnClickListener {
            error.root.visibility = View.GONE
            // Retries with the same id and token taken from the intent.
            videoView.setupOnlineVideoWithId(videoId, intent.getStringExtra("pb_room_video_token"))
        }
        // Runs after the info subscription and the error listener are in place, so neither misses
        // what the first load produces.
        videoView.setupOnlineVideoWithId(videoId, intent.getStringExtra("pb_room_video_token"))

        commentList.layoutManager = LinearLayoutManager(this)
        commentList.adapter = commentAdapter
        commentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Asks for the next page only when scrolling down has reached the bottom (no more
                // room to scroll down) and the presenter reports more to load.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && presenter.hasMore()) {
                    presenter.loadMoreComments()
                }
            }
        })
        binding.flPbChatContentContainer.addView(commentList)
        // Each click builds a new input fragment, whose sent text goes to the presenter.
        binding.ivPbChatSwitch.setOnClickListener {
            val input = VideoMessageSendFragment.newInstance()
            input.setOnSendListener { presenter.sendComment(it) }
            input.show(supportFragmentManager, "comment_input")
        }

        // The marks button is always shown; the album button only when the album extra is present.
        controller.coverPlayerControllerRoomOutline.visibility = View.VISIBLE
        controller.coverPlayerControllerRoomOutline.setOnClickListener { toggleMarks() }
        val albumNo = intent.getStringExtra("pb_room_album_no")
        if (albumNo != null) {
            controller.coverPlayerControllerAlbum.visibility = View.VISIBLE
            controller.coverPlayerControllerAlbum.setOnClickListener { showAlbum(albumNo) }
        }
    }

    /**
     * Shows the video's marks over the comments, or hides them.
     */
    private fun toggleMarks() {
        // The fragment's tag tells whether the marks are showing, so one button both opens and
        // closes them.
        val shown = supportFragmentManager.findFragmentByTag("marks")
        if (shown != null) {
            supportFragmentManager.beginTransaction().remove(shown).commit()
            return
        }
        // The marks are requested again each time they are opened.
        disposables.add(bjyVideoPlayer.getObservableOfRequestKeyFrameModel(videoId.toString()).take(1)
            .subscribe {
                val companion: MarkFragment.Companion = MarkFragment.Companion
                // A null list from the server becomes an empty one.
                val marks = companion.newInstance(it.list.orEmpty())
                // The listener's second argument is passed straight to the player's seek.
                marks.setOnItemClickListener { _, seconds ->
                    bjyVideoPlayer.seek(seconds)
                }
                // Added into the comment container, so the marks cover the comments.
                supportFragmentManager.beginTransaction().add(R.id.fl_pb_chat_content_container, marks, "marks").commit()
            })
    }

    /**
     * Lists the album's videos, the playing one marked; a click opens the screen of the one clicked.
     */
    private fun showAlbum(albumNo: String) {
        // The album is fetched each time its button is pressed; a failure shows its message as a
        // toast.
        disposables.add(PlayerDataLoader.getInstance(this).getObservableOfAlbumInfoVideoList(albumNo)
            .subscribe({ videos ->
                val dialog = VideoAlbumDialogFragment(videos, true)
                // Restarts the screen from a copy of this intent, so the login token and album
                // number carry over while the video id and token are replaced; this screen then
                // finishes.
                dialog.setOnAlbumItemClickListener { position ->
                    startActivity(Intent(intent).putExtra("pb_room_video_id", videos[position].videoId)
                        .putExtra("pb_room_video_token", videos[position].token))
                    finish()
                }
                dialog.show(supportFragmentManager, "album")
                // Makes the pending show() take effect now, so the dialog is added before
                // updateList is called on it.
                supportFragmentManager.executePendingTransactions()
                // indexOfFirst gives -1 when the playing video is not in the album.
                dialog.updateList(videos.indexOfFirst { it.videoId == videoId })
            }, { showMessage(it.message) }))
    }

    override fun getViewContext() = this

    override fun updateList() {
        commentAdapter.notifyDataSetChanged()
    }

    /**
     * The presenter must already have removed the comment, so that the adapter's count has dropped
     * by one when this is called.
     */
    override fun updateDelete(position: Int) {
        commentAdapter.notifyItemRemoved(position)
    }

    override fun updateLike(position: Int) {
        commentAdapter.notifyItemChanged(position)
    }

    override fun updateView() {
    }

    override fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Disposing the subscriptions keeps late results from touching the views of a destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        presenter.unSubscribe()
        binding.pbBjyVideoview.onDestroy()
    }
}
